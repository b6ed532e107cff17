// Stand-in for Google Play services wearable's DataMap: named values a phone and watch exchange, as
// bytes (here Java serialisation of the map).
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DataMap implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final HashMap<String, Object> map = new HashMap<String, Object>();

	public void putString(String key, String value)
	{
		map.put(key, value);
	}

	/**
	 * A stored value of another type makes the cast throw ClassCastException in this stub, unlike
	 * Play services' DataMap, which returns null for it.
	 */
	public String getString(String key)
	{
		return (String) map.get(key);
	}

	public void putDataMapArrayList(String key, ArrayList<DataMap> value)
	{
		map.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public ArrayList<DataMap> getDataMapArrayList(String key)
	{
		return (ArrayList<DataMap>) map.get(key);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(String key)
	{
		return (T) map.get(key);
	}

	public int size()
	{
		return map.size();
	}

	public byte[] toByteArray()
	{
		try
		{
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			return bytes.toByteArray();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static DataMap fromByteArray(byte[] bytes)
	{
		try
		{
			return (DataMap) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
		}
		catch (IOException | ClassNotFoundException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String toString()
	{
		return map.toString();
	}
}
