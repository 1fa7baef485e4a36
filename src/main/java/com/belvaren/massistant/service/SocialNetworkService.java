/*
 * Keeps one Account2 per social network, keyed by each account's network name, and answers the
 * assistant's string requests about them. onStart fills the map with five accounts; before that,
 * every lookup finds nothing. getProperty and dispatchValue accept plain names such as list or
 * profileExists, and dotted names of the form network.action, where the part before the dot picks
 * the account and the part after it picks the query or action. dispatchArgs encrypts a logged-in
 * account's token and stores it in a script variable. getPersonalData merges user details across
 * networks into the UserProfile and its location.
 */
package com.belvaren.massistant.service;

import android.app.Activity;
import android.text.TextUtils;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.Main;
import com.belvaren.massistant.R;
import com.belvaren.massistant.action.VariableAssignException;
import com.belvaren.massistant.action.VariableScope;
import com.belvaren.massistant.content.ContentItem;
import com.belvaren.massistant.geo.PlaceResult;
import com.belvaren.massistant.service.profile.UserProfile;
import com.belvaren.massistant.service.social.Account2;
import com.belvaren.massistant.service.social.ContactKeys;
import com.belvaren.massistant.service.social.EmailKeys;
import com.belvaren.massistant.service.social.LoginCallback2;
import com.belvaren.massistant.service.social.NetworkAccountInfo;
import com.belvaren.massistant.service.social.NetworkKeys;
import com.belvaren.massistant.service.social.SocialNetwork;
import com.belvaren.massistant.service.social.PhoneKeys;
import com.belvaren.massistant.service.social.TokenKeys;
import com.belvaren.massistant.util.RsaEncryptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialNetworkService extends ServiceBase {

    /**
     * Log tag
     */
    private static final String TAG = SocialNetworkService.class.getSimpleName();
    
    /**
     * Callback class used for processing callback from social networks
     */
    private LoginCallback2 profileCallback = new SocialNetworkCallback(this);
    
    /**
     * Map of social networks we process
     */
    private Map profiles = new HashMap(); // Map<Account2>
    
    /**
     * Allows you to connect the user's social profiles
     */
    public SocialNetworkService(MAssistantService assistantService) {
    	super(assistantService);
    }
    
    /**
     * Returns the map's value view, so it reflects the accounts added by onStart.
     */
    public final Collection getProfiles() {
    	return profiles.values();
    }
    
    /**
     * Null for names that onStart did not register.
     */
    public final Account2 getProfile(String name) {
    	return profiles.containsKey(name) ? (Account2)profiles.get(name) : null;
    }
    
	/**
	 * Creates all social profiles.
	 */
    @Override
    public final void onStart() {
    	super.onStart();
        
        // create contact profile
        Account2 profile = new ContactKeys(assistantService);
        // Keys come from getNetworkName, so if two accounts reported the same name, the later put
        // would replace the earlier one.
        profiles.put(profile.getNetworkName(), profile);

        // create email profile
        profile = new EmailKeys(assistantService);
        profiles.put(profile.getNetworkName(), profile);
        
        // create phone profile
        profile = new PhoneKeys(assistantService);
        profiles.put(profile.getNetworkName(), profile);
        
        // create token profile
        profile = new TokenKeys(assistantService);
        profiles.put(profile.getNetworkName(), profile);

        // create network profile
        profile = new NetworkKeys(assistantService);
        profiles.put(profile.getNetworkName(), profile);
    }
    
    @Override
 	public final Object getProperty(String name) {
		Object prop;

		// list gathers the current user of every account that has one; accounts with no user are
		// left out, so the list can be shorter than the map.
		if (name.equals("list")) { // list all
			final List list = new ArrayList();
			for (Object p : profiles.values()) {
				final NetworkAccountInfo currentAccount = ((Account2) p).getUser();
				if (currentAccount != null) {
					list.add(currentAccount);
				}
			}
			prop = list;
		} else if (name.equals("allProfilesExist")) { // if the user is logged in to all social networks;
			prop = allProfilesConnected(R.array.social_networks);
		} else if (name.equals("allFirstMeetingProfilesExist")) { // if the user is logged in to all social networks required for first meeting
			prop = allProfilesConnected(R.array.social_networks_first_meeting);
		} else if (name.contains(".")) { // property of a specific network
			// For twitter.limit, arr is [twitter, limit]; parts after the second are ignored, and
			// a name such as x. splits to a single element and yields false.
			final String[] arr = name.split("\\.");		
			if (arr.length >= 2) {
				Account2 profile = (Account2)profiles.get(arr[0]);
				if (profile != null) {
					// From here name holds only the part after the dot, so unknown sub-properties
					// reach the base class without the network prefix.
					name = arr[1];
					if (name.equals("profileExists")) { // if the user is logged in to specified social network
						prop = profile.isLoggedIn();
					} else if (name.equals("limit")) { // limit of characters in post to specified social network
						prop = profile.getMaxLength();
					} else if (name.equals("uid")) { // user id in specified social network
						prop = profile.getUserId();
					} else if (name.equals("token") && arr[0].equals("twitter")) { // token from specified social network
						prop = ((NetworkKeys) profile).getToken();
					} else if (name.equals("token") && arr[0].equals("facebook")) { // token from specified social network
						prop = ((ContactKeys) profile).getToken();
					} else if (name.equals("token_secret") && arr[0].equals("twitter")) { // token from specified social network
						prop = ((NetworkKeys) profile).getVerifier();
					} else {
						prop = super.getProperty(name);
					}
				} else {
					// An unknown network answers false rather than going to the base class.
					prop = Boolean.FALSE;
				}
			} else {
				prop = Boolean.FALSE;
			}
        } else {
        	prop = super.getProperty(name);
        }

        return prop;
    }
 	
    @Override
	public final Object dispatchArgs(Activity activity, String method, final Object[] args) {
    	Object result;

    	// Method names without a dot go straight to the base class.
    	if (!method.contains(".")) {
    		result = super.dispatchArgs(activity, method, args);
    	} else {
			final String[] arr = method.split("\\.");
			final String networkName = arr[0];
			final String action = arr[1];
			final Account2 account = (Account2)profiles.get(networkName);
			if (account == null) {
				result = super.dispatchArgs(activity, method, args);
			} else if ("getEncryptedToken".equals(action)) {
				if (!account.isLoggedIn()) {
					result = Boolean.FALSE;
				} else {
					// Exactly three arguments are expected: the encryption key, a network name and
					// the name of the variable that receives the result.
					if ((args == null) || (args.length != 3)) {
						result = Boolean.FALSE;
					} else {
						String key = String.valueOf(args[0]);
						String netname = String.valueOf(args[1]);
						String postMessage = String.valueOf(args[2]);
						if (account instanceof ContactKeys) {
							ContactKeys contactPrifile = ((ContactKeys) account);
							String contactToken = contactPrifile.getToken();
							String encryptedToken = RsaEncryptor.encrypt(key, contactToken);
							// A null from encrypt yields false and nothing is stored; otherwise
							// the outcome of storing the value decides the result.
							result = (encryptedToken == null) ? Boolean.FALSE : postMessage(postMessage, encryptedToken);
						} else if (account instanceof NetworkKeys) {
							NetworkKeys networkProfile = (NetworkKeys)account;
							String networkToken = networkProfile.getToken();
							String networkVerifier = networkProfile.getVerifier();
							// NetworkKeys encrypts the token and verifier together, while
							// ContactKeys encrypts the token alone.
							String encryptedToken = RsaEncryptor.encrypt(key, networkToken, networkVerifier);
							result = (encryptedToken == null) ? Boolean.FALSE : postMessage(postMessage, encryptedToken);
						} else {
							result = super.dispatchArgs(activity, method, args);
						}
					}
				}
			} else {
				result = super.dispatchArgs(activity, method, args);
			}
    	}
    	
    	return result;
	}
    
	private Boolean postMessage(final String postMessage, final String encryptedToken) {
		Boolean result;

		try {
			// Builds a fresh VariableScope and assigns the encrypted token to the variable named
			// by postMessage; a VariableAssignException becomes false.
			final VariableScope varScope = new VariableScope(assistantService, null);
			varScope.setVariable(postMessage, encryptedToken);
			result = true;
		} catch (VariableAssignException e) {
			result = false;
		}
		
		return result;
	}

	@Override
    public final Object dispatchValue(Activity activity, String name, Object args) {
        Object prop;

        /*
         *  if you communicate through a profile, you must pass the network name
         */
        if (name.equals("getPersonalData")) {
        	// Gathers details from the listed networks; collectPersonalData decides when this
        	// succeeds.
        	prop = collectPersonalData();
            
        } else if (name.equals("profileExists")) { // if the user is logged in to social networks
            // Starts false and turns true at the first logged-in account, so it answers whether
            // any network is connected, not whether all are.
            prop = Boolean.FALSE;
            final Collection c = profiles.values();
            if (c != null) {
            	for (Object p : profiles.values()) {
            		if (((Account2)p).isLoggedIn()) {
            			prop = Boolean.TRUE;
            			break;
            		}
            	}
            }
        } else if (name.equals("allProfilesExist")) { // if the user is logged in to all social networks;
			prop = allProfilesConnected(R.array.social_networks);
        } else if (name.contains(".")) { // action on a specific network
            final String[] arr = name.split("\\.");         
            if (arr.length < 2) {
            	prop = Boolean.FALSE;
            } else {
            	final String currentProfile = arr[0];
                final Account2 profile = (Account2)profiles.get(currentProfile);
                if (profile == null) {
                	prop = Boolean.FALSE;
                } else {
                	final String param = arr[1];
                	if (param.equals("login")) { // user login to specified social network
                		// Login needs a live activity: a missing one, or a Main that is already
                		// destroyed, answers false without calling login.
                		if (activity == null) { // no activity to log in from
                    		prop = Boolean.FALSE;
                    	} else {
	                		if ((activity instanceof Main) && ((Main)activity).isActivityDestroyed()) {
	                			prop = Boolean.FALSE;
	                		} else {
	                			prop = profile.login(activity, profileCallback);
	                		}
                    	}
                    } else if (param.equals("remove")) { // user remove login information specified social network
                        // remove answers true once logout returns.
                        profile.logout();
                        prop = Boolean.TRUE;
                    } else if (param.equals("profileExists")) { // user already logged in to specified social network
                        prop = profile.isLoggedIn();
                    } else if (param.equals("postOnWall")) { // post message "arg" on the specified social network
                        // Arguments that are not a ContentItem answer false without posting.
                        if ((args != null) && (args instanceof ContentItem)) {
                            prop = profile.postStatus((ContentItem) args, activity);
                        } else {
                        	prop = Boolean.FALSE;
                        }
                    } else if (param.equals("cutForWall")) { // truncate "arg" posted message
                        if ((args != null) && (args instanceof ContentItem)) {
                        	final ContentItem items = (ContentItem)args;
                        	// Twitter posts are cut to the account's maximum length with a suffix
                        	// string from resources; other networks are cut without one. The
                        	// ContentItem is changed in place, and true is returned.
                        	if (profile.getNetworkName().equals(SocialNetwork.twitter.toString())) {
                        		final String small_message_postfix = context.getString(R.string.twitter_large_post_message_postfix);
                        		items.truncateTextWithSuffix(profile.getMaxLength(), small_message_postfix);
                        	} else {
                        		items.truncateText(profile.getMaxLength());
                        	}
                        	prop = Boolean.TRUE;
                        } else {
                        	prop = Boolean.FALSE;
                        }
                    } else if (param.equals("checkLength")) { // checking message length
                        if ((args != null) && (args instanceof ContentItem)) {
                        	prop = profile.isTextValid((ContentItem) args);
                        } else {
                        	prop = Boolean.FALSE;
                        }
                    } else {
                    	// Unknown actions pass only the part after the dot to the base class.
                    	prop = super.dispatchValue(activity, param, args);
                    }
                }
            }
        } else {
        	prop = super.dispatchValue(activity, name, args);
        }
        
        return prop;
    }

	/**
	 * Check if the user is connected to all social networks, which are in resource array
	 * @param arrayId socials array resource id to check against
	 * @return true if all profiles are logged in
	 */
	private Boolean allProfilesConnected(final int arrayId) {
		Boolean result;

        // Names come from a resource array; a name with no account, or with an account that is not
        // logged in, fails the check at once, and an empty array passes.
        final String[] names = assistantService.getResources().getStringArray(arrayId);
		for (final String networkName : names) {
			final Account2 p = (Account2)profiles.get(networkName);
			if (p == null) {
				result = Boolean.FALSE;
				return result;
			}
			if (!p.isLoggedIn()) {
				result = Boolean.FALSE;
				return result;
			}
		}

		result = Boolean.TRUE;
		return result;
	}

	private Boolean collectPersonalData() {
		Boolean result;

		String name = null;
    	String gender = null;
    	String birthday = null;
    	String city = null;
    	String country = null;
    	// Networks are visited in resource order, and each field keeps the first non-empty value
    	// found, trimmed. For example, if the first network has a name but no city and the second
    	// has both, the name comes from the first and the city from the second.
    	for (final String networkName : assistantService.getResources().getStringArray(R.array.social_networks)) {
    		final Account2 network = (Account2)profiles.get(networkName);
    		if (network == null) {
    			continue;
    		} else {
    			final NetworkAccountInfo user = network.getUser();
    			if (user == null) {
    				continue;
    			}
    			if (TextUtils.isEmpty(birthday) && (!TextUtils.isEmpty(user.getBirthday()))) {
					birthday = user.getBirthday().trim();
				}
    			if (TextUtils.isEmpty(gender) && (!TextUtils.isEmpty(user.getGender()))) {
					gender = user.getGender().trim();
				}
    			if (TextUtils.isEmpty(name) && (!TextUtils.isEmpty(user.getName()))) {
					name = user.getName().trim();
				}
    			if (TextUtils.isEmpty(city) && (!TextUtils.isEmpty(user.getCity()))) {
					city = user.getCity().trim();
				}
    			if (TextUtils.isEmpty(country) && (!TextUtils.isEmpty(user.getCountry()))) {
					country = user.getCountry().trim();
				}
    		}
    	}
    	// Name, gender, birthday and city must all be present; otherwise nothing is written and
    	// false is returned.
    	if (ArrayUtils.isAnyEmpty(new String[] { name, gender, birthday, city })) {
    		result = Boolean.FALSE; // personal data is incomplete
    	} else {
	    	final CityService cityService = (CityService)assistantService.getService("city");
	    	if (cityService == null) {
	        	result = Boolean.FALSE;
	    	} else {
	    		// City updates are stopped before the profile is written with the merged details.
	    		cityService.stopUpdates();

	    		// Birthday, name and gender are saved before the city search, so they stay saved
	    		// even when the search then fails.
	    		final UserProfile userProfile = UserProfile.getInstance(assistantService);
	    		userProfile.setBirthday(birthday);
	    		userProfile.setUserName(name);
	    		userProfile.setGender(gender);

	    		PlaceResult selectedCity;
	    		try {
	    			// Only the first search result is used; a null or empty result, or any
	    			// exception during the search, answers false.
	    			final List<PlaceResult> cities = PlaceResult.search(PlaceResult.queryByName(city));
	    			selectedCity = ((cities == null) || cities.isEmpty()) ? null : ((PlaceResult) cities.get(0));
	    		} catch (final Exception e) {
	    			selectedCity = null;
	    		}

	        	if (selectedCity == null) {
	    			result = Boolean.FALSE;
	        	} else {
	        		// The location keeps the merged city text alongside the found place's name,
	        		// country data and coordinates.
	        		userProfile.updateLocation(
	        				assistantService,
	        				selectedCity.getCountries(),
							selectedCity.getCountry(),
	        				city,
	        				selectedCity.getName(),
	        				selectedCity.getLatitude(),
	        				selectedCity.getLongitude()
	        				);
	        		result = Boolean.TRUE;
	        	}
	    	}
    	}
    	
		return result;
	}

	@Override
	public final String getModuleName() {
		return "sn";
	}

}
