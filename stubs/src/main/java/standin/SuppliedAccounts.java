/*
 * Not a stand-in itself: the accounts that a run supplies to the sign-in stand-ins (the legacy
 * Facebook SDK com.b.a, com.social.api for Odnoklassniki, com.social.vk.api and the VK/Twitter
 * hosts of the server stand-in). Without one, those stand-ins log in no one.
 *
 * A run supplies the account of a network with the JVM setting
 *   -Dstandin.account.<network>=<JSON object or path of a JSON file>
 * <network> as SocialNetwork names it: facebook, vkontakte, twitter, odnoklassniki. The fields each
 * stand-in reads are the network's own ("token", "id"/"uid"/"user_id", "first_name", ...;
 * "email"/"password" for a password login).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

public final class SuppliedAccounts {

	private SuppliedAccounts() {
	}

	/** The supplied account of the network, or null when the run supplied none. */
	public static JSONObject get(String network) {
		String value = System.getProperty("standin.account." + network);
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		try {
			value = value.trim();
			if (!value.startsWith("{")) {
				value = new String(Files.readAllBytes(Paths.get(value)), StandardCharsets.UTF_8);
			}
			return new JSONObject(value);
		} catch (Exception e) {
			return null;
		}
	}

	/** The account's field, or the fallback when there is no account or no such field. */
	public static String field(String network, String name, String fallback) {
		JSONObject account = get(network);
		return account == null ? fallback : account.optString(name, fallback);
	}
}
