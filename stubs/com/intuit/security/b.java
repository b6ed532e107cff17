// Stand-in for the maker's secure-vault SDK (com.intuit.security), which cannot be had.
package com.intuit.security;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Handle of an open vault: rows of (id, key, value) kept in a file of its own, encrypted with AES
 * under a key derived from the vault key and pin.
 */
public class b
{
	private static final String MAGIC = "SECURE_VAULT";

	private final String name;
	private final j algorithm;
	private final SecretKeySpec secretKey;
	private final List<String[]> rows;
	private int nextId;
	boolean open = true;

	private b(String name, j algorithm, SecretKeySpec secretKey, List<String[]> rows)
	{
		this.name = name;
		this.algorithm = algorithm;
		this.secretKey = secretKey;
		this.rows = rows;
		nextId = rows.isEmpty() ? 1 : Integer.parseInt(rows.get(rows.size() - 1)[0]) + 1;
	}

	/**
	 * Creates an empty vault of that name, replacing any earlier one; it is opened with h.a.
	 */
	public static void a(String name, String key, j algorithm, String pin) throws f
	{
		new b(name, algorithm, deriveKey(key, pin, algorithm), new ArrayList<String[]>()).save();
	}

	/**
	 * True while the vault is open.
	 */
	public boolean c()
	{
		return open;
	}

	/**
	 * Adds a row.
	 */
	public void a(String key, String value) throws f
	{
		checkOpen();
		rows.add(new String[] {String.valueOf(nextId++), key, value});
		save();
	}

	/**
	 * Removes every row with that key; false when there was none.
	 */
	public boolean a(String key) throws f
	{
		checkOpen();
		boolean removed = false;
		for (Iterator<String[]> it = rows.iterator(); it.hasNext();)
		{
			if (key.equals(it.next()[1]))
			{
				it.remove();
				removed = true;
			}
		}
		if (removed)
		{
			save();
		}
		return removed;
	}

	/**
	 * Rows with that key (all rows for a null key) as {id, key, value}; null when none.
	 */
	public String[][] b(String key) throws f
	{
		checkOpen();
		List<String[]> found = new ArrayList<String[]>();
		for (String[] row : rows)
		{
			if (key == null || key.equals(row[1]))
			{
				found.add(row.clone());
			}
		}
		return found.isEmpty() ? null : found.toArray(new String[found.size()][]);
	}

	/**
	 * Resets the vault: removes every row.
	 */
	public void b()
	{
		rows.clear();
		try
		{
			save();
		}
		catch (f ex)
		{
			// The rows are gone from the open handle; the file keeps its old rows until the next write.
		}
	}

	/**
	 * Reads and decrypts the vault file; called by h when a vault is opened.
	 */
	static b load(String name, String key, String pin) throws f
	{
		File file = d.file(name);
		if (file == null || !file.exists())
		{
			throw new f("No vault " + name, g.NO_DATA_FOUND);
		}
		DataInputStream in;
		try
		{
			in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
		}
		catch (IOException ex)
		{
			throw new f("Cannot read vault " + name + ": " + ex.getMessage(), g.STORE_ERROR);
		}
		try
		{
			j algorithm = j.valueOf(in.readUTF());
			byte[] iv = new byte[16];
			in.readFully(iv);
			byte[] sealed = new byte[in.available()];
			in.readFully(sealed);
			SecretKeySpec secretKey = deriveKey(key, pin, algorithm);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
			DataInputStream plain = new DataInputStream(new ByteArrayInputStream(cipher.doFinal(sealed)));
			if (!MAGIC.equals(plain.readUTF()))
			{
				throw new IOException("not this vault's contents");
			}
			int count = plain.readInt();
			List<String[]> rows = new ArrayList<String[]>(count);
			for (int i = 0; i < count; i++)
			{
				rows.add(new String[] {readString(plain), readString(plain), readString(plain)});
			}
			return new b(name, algorithm, secretKey, rows);
		}
		catch (GeneralSecurityException | IOException | IllegalArgumentException ex)
		{
			// Contents that do not decrypt to a vault mean the key or pin is not the vault's.
			throw new f("Wrong key or pin for vault " + name, g.INVALID_PIN);
		}
	}

	private void checkOpen() throws f
	{
		if (!open)
		{
			throw new f("Vault " + name + " is not open", g.VAULT_CLOSED);
		}
	}

	private void save() throws f
	{
		File file = d.file(name);
		if (file == null)
		{
			throw new f("Security library not initialised", g.STORE_ERROR);
		}
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream plain = new DataOutputStream(bytes);
			plain.writeUTF(MAGIC);
			plain.writeInt(rows.size());
			for (String[] row : rows)
			{
				for (String column : row)
				{
					writeString(plain, column);
				}
			}
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
			byte[] sealed = cipher.doFinal(bytes.toByteArray());

			file.getParentFile().mkdirs();
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try
			{
				out.writeUTF(algorithm.name());
				out.write(iv);
				out.write(sealed);
			}
			finally
			{
				out.close();
			}
		}
		catch (GeneralSecurityException ex)
		{
			throw new f("Cannot encrypt vault " + name + ": " + ex.getMessage(), g.STORE_ERROR);
		}
		catch (IOException ex)
		{
			throw new f("Cannot write vault " + name + ": " + ex.getMessage(), g.STORE_ERROR);
		}
	}

	private static SecretKeySpec deriveKey(String key, String pin, j algorithm) throws f
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((key + "\n" + pin).getBytes("UTF-8"));
			return new SecretKeySpec(Arrays.copyOf(digest, algorithm.keyBytes), "AES");
		}
		catch (GeneralSecurityException | IOException ex)
		{
			throw new f("Cannot derive vault key: " + ex.getMessage(), g.STORE_ERROR);
		}
	}

	private static void writeString(DataOutputStream out, String s) throws IOException
	{
		out.writeBoolean(s != null);
		if (s != null)
		{
			out.writeUTF(s);
		}
	}

	private static String readString(DataInputStream in) throws IOException
	{
		return in.readBoolean() ? in.readUTF() : null;
	}
}
