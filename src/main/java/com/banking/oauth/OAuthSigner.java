/*
 * Both public methods feed buildHeader. It gathers the oauth_* parameters, and any xAuth ones, in
 * a TreeMap, then signs the base string with the key "consumerSecret&tokenSecret". It adds the
 * signature and writes every entry, in name order, into the header. A fresh nonce and timestamp go
 * into every call, so two headers for the same URL differ. Query parameters are signed but not
 * copied into the header.
 */
package com.banking.oauth;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds OAuth 1.0a Authorization headers (RFC 5849) signed with HMAC-SHA1. The method argument
 * is the app's method type: 1 POST, 3 DELETE, anything else GET.
 */
public final class OAuthSigner
{
	/**
	 * The nonce is 64 random bits from this one shared generator.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	private OAuthSigner()
	{
	}

	/**
	 * The xAuth header of an access token request: signed with the consumer key and secret only;
	 * user name, password and FI id, when given, are signed parameters sent in the header.
	 */
	public static String sign(String userName, String password, String fiid, String consumerKey, String consumerSecret,
			SignatureMethod method, String url, int methodType) throws AuthException
	{
		final Map<String, String> extra = new TreeMap<String, String>();
		// xAuth credentials go in only when both name and password are given; the FI id is added
		// on its own, either way.
		if (userName != null && password != null)
		{
			extra.put("x_auth_mode", "client_auth");
			extra.put("x_auth_username", userName);
			extra.put("x_auth_password", password);
		}
		if (fiid != null)
		{
			extra.put("x_auth_fiid", fiid);
		}
		// Passing no token or token secret makes the signing key "consumerSecret&" and leaves out
		// oauth_token.
		return buildHeader(method, consumerKey, consumerSecret, null, null, url, methodType, extra);
	}

	/**
	 * The header of a call made with an access token.
	 */
	public static String buildAuthorizationHeader(SignatureMethod method, String consumerKey, String consumerSecret,
			String token, String tokenSecret, String url, int methodType) throws AuthException
	{
		return buildHeader(method, consumerKey, consumerSecret, token, tokenSecret, url, methodType,
				new TreeMap<String, String>());
	}

	private static String buildHeader(SignatureMethod method, String consumerKey, String consumerSecret, String token,
			String tokenSecret, String url, int methodType, Map<String, String> extra) throws AuthException
	{
		// A copy of extra, so the caller's map is not changed. Being a TreeMap keeps the
		// parameters sorted by name.
		final Map<String, String> oauth = new TreeMap<String, String>(extra);
		// A null key becomes "" so that encode never receives null.
		oauth.put("oauth_consumer_key", consumerKey == null ? "" : consumerKey);
		// A negative long prints as unsigned hex; for example, -1 gives "ffffffffffffffff".
		oauth.put("oauth_nonce", Long.toHexString(RANDOM.nextLong()));
		oauth.put("oauth_signature_method", method.oauthName);
		oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		oauth.put("oauth_version", "1.0");
		// An empty token is treated the same as no token.
		if (token != null && token.length() > 0)
		{
			oauth.put("oauth_token", token);
		}
		try
		{
			// For example, 1 gives POST, 3 gives DELETE, and 2 or any other value gives GET.
			final String httpMethod = methodType == 1 ? "POST" : methodType == 3 ? "DELETE" : "GET";
			// Each secret is encoded before the join. For example, secret "a&b" with no token
			// secret gives the key "a%26b&".
			final String key = encode(consumerSecret == null ? "" : consumerSecret) + "&"
					+ encode(tokenSecret == null ? "" : tokenSecret);
			final Mac mac = Mac.getInstance(method.algorithm);
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), method.algorithm));
			// The base string is built before oauth_signature is added, so the signature does not
			// cover itself.
			final byte[] signature = mac.doFinal(baseString(httpMethod, url, oauth).getBytes("UTF-8"));
			oauth.put("oauth_signature", Base64.encodeToString(signature, Base64.NO_WRAP));
		}
		catch (Exception e)
		{
			// A failure of any kind, such as an unknown algorithm or a malformed URL, becomes an
			// AuthException naming the URL.
			throw new AuthException("Cannot sign " + url, e);
		}
		final StringBuilder header = new StringBuilder("OAuth ");
		for (Map.Entry<String, String> entry : oauth.entrySet())
		{
			// 6 is the length of "OAuth ", so a comma goes before every entry except the first.
			if (header.length() > 6)
			{
				header.append(", ");
			}
			header.append(encode(entry.getKey())).append("=\"").append(encode(entry.getValue())).append('"');
		}
		return header.toString();
	}

	/**
	 * The signature base string: method, base URI and the sorted, encoded parameters of the
	 * query and the header.
	 */
	private static String baseString(String httpMethod, String url, Map<String, String> oauth)
			throws MalformedURLException, UnsupportedEncodingException
	{
		final URL parsed = new URL(url);
		final String scheme = parsed.getProtocol().toLowerCase();
		final int port = parsed.getPort();
		final boolean defaultPort = port == -1 || (scheme.equals("http") && port == 80)
				|| (scheme.equals("https") && port == 443);
		// The path keeps its case; the query and fragment are not part of the base URI.
		final String baseUri = scheme + "://" + parsed.getHost().toLowerCase() + (defaultPort ? "" : ":" + port)
				+ parsed.getPath();

		final List<String[]> params = new ArrayList<String[]>();
		for (Map.Entry<String, String> entry : oauth.entrySet())
		{
			params.add(new String[] {encode(entry.getKey()), encode(entry.getValue())});
		}
		if (parsed.getQuery() != null)
		{
			// Each query pair is decoded, then encoded again in RFC 3986 form. So "a+b" is signed
			// as a%20b, and a pair without '=' gets the value "".
			for (String pair : parsed.getQuery().split("&"))
			{
				final int eq = pair.indexOf('=');
				final String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				final String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				params.add(new String[] {encode(name), encode(value)});
			}
		}
		// Sorting is by encoded name, then by value, so repeated names are ordered by their
		// values.
		Collections.sort(params, new Comparator<String[]>()
		{
			@Override
			public int compare(String[] first, String[] second)
			{
				final int byName = first[0].compareTo(second[0]);
				return byName != 0 ? byName : first[1].compareTo(second[1]);
			}
		});
		final StringBuilder normalized = new StringBuilder();
		for (String[] param : params)
		{
			if (normalized.length() > 0)
			{
				normalized.append('&');
			}
			normalized.append(param[0]).append('=').append(param[1]);
		}
		// The joined parameters are encoded once more, so their '&' and '=' become %26 and %3D.
		return httpMethod + "&" + encode(baseUri) + "&" + encode(normalized.toString());
	}

	/**
	 * RFC 3986 percent-encoding of UTF-8 text.
	 */
	static String encode(String value)
	{
		try
		{
			// URLEncoder produces form encoding; the replacements turn it into RFC 3986 encoding.
			// For example, "a b*~" becomes "a%20b%2A~".
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		}
		catch (UnsupportedEncodingException e)
		{
			// Every Java platform supports UTF-8, so this branch does not run in practice.
			throw new IllegalStateException(e);
		}
	}
}
