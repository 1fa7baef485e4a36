/*
 * Keeps the user's profile (name, birthday, gender, location, assistant and animation settings,
 * features, device accounts) as entries in a PreferenceStore behind a lazily created singleton,
 * and converts it to and from ProfileRequest objects. The constructor registers a ProfileListener,
 * so each change reported by the store reaches the change callbacks, and tracked keys land in
 * pendingKeys. applyRequest merges a received request into the store, skipping fields whose keys
 * are pending and mostly filling only unset fields, and brackets that work with two notifyState
 * posts. createRequest builds the full outgoing profile and createSimpleRequest an identity-only
 * one. Device accounts are kept as two parallel string arrays, written and read under accountLock.
 */
package com.belvaren.massistant.service.profile;

import android.accounts.Account;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Patterns;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.model.PreferenceListener;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.SocialNetworkService;
import com.belvaren.massistant.service.social.Account2;
import com.belvaren.massistant.service.social.ContactKeys;
import com.belvaren.massistant.service.social.EmailKeys;
import com.belvaren.massistant.service.social.NetworkAccountInfo;
import com.belvaren.massistant.service.social.NetworkKeys;
import com.belvaren.massistant.service.social.SocialNetwork;
import com.belvaren.massistant.service.social.PhoneKeys;
import com.belvaren.massistant.service.social.TokenKeys;
import com.belvaren.massistant.skills.variables.types.Location;
import com.belvaren.massistant.util.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class UserProfile {
   /**
    * Maps preference keys to the ProfileKey handed to callbacks. It is filled once in the static
    * block and only read afterwards, by ProfileListener.
    */
   static HashMap keyMap;
   /**
    * Copy-on-write, so ProfileListener iterates over a snapshot and a callback added or removed
    * during a notification does not break the loop.
    */
   final List listeners;
   /**
    * Tracked keys changed through the store since the last applyRequest. applyRequest leaves those
    * fields alone and afterwards removes only the keys it saw at its start.
    */
   protected Set pendingKeys;
   /**
    * A change to any key here is added to pendingKeys by ProfileListener.
    */
   protected Set trackedKeys;
   static final String TAG = UserProfile.class.getSimpleName();
   private static volatile UserProfile instance = null;
   private PreferenceStore prefs;
   private ProfileCallback callback;
   /**
    * A change to one of these keys calls start() on each callback, unless the key is also an
    * account key.
    */
   HashSet userKeys;
   /**
    * A change to one of these keys calls stop() on each callback. It is checked before userKeys.
    */
   HashSet accountKeys;
   /**
    * While true, ProfileListener drops notifications entirely, so neither callbacks nor
    * pendingKeys see the change. It is volatile so a write on one thread is seen by the listener
    * on another.
    */
   volatile boolean ignoreChanges;
   /**
    * Keeps the two writes in storeAccounts and the two reads in loadAccounts from interleaving, so
    * the type and name arrays are read as one pair.
    */
   private final Object accountLock;
   private PreferenceListener prefListener;

   static {
      keyMap = new HashMap();
      keyMap.put("nameUser", ProfileKey.USER_NAME);
      keyMap.put("currentCity", ProfileKey.USER_CITY);
      keyMap.put("birthdayUser", ProfileKey.USER_BIRTHDAY);
      keyMap.put("currentCountry", ProfileKey.USER_COUNTRY);
      keyMap.put("genderUser", ProfileKey.USER_GENDER);
      keyMap.put("currentCountryCode", ProfileKey.USER_COUNTRY_CODE);
      keyMap.put("currentNormalizeCity", ProfileKey.USER_NORMALIZED_CITY);
      keyMap.put("currentLatitude", ProfileKey.USER_LATITUDE);
      keyMap.put("currentLongitude", ProfileKey.USER_LONGITUDE);
   }

   /**
    * Double-checked locking. The volatile field lets the unlocked first check skip synchronization
    * once the instance exists, and the second check inside the lock stops two threads from both
    * constructing it. Only the context of the first call is used; later contexts are ignored.
    */
   public static UserProfile getInstance(Context context) {
      if(instance == null) {
         synchronized(UserProfile.class) {
            if(instance == null) {
               instance = new UserProfile(context);
            }
         }
      }

      return instance;
   }

   public final String getGirlName() {
      String girl = this.prefs.getString("nameGirl", (String)null);
      return girl;
   }

   public final void setGirlName(String name) {
      this.prefs.putString("nameGirl", name);
   }

   public final String getUserName() {
      return this.prefs.getString("nameUser", (String)null);
   }

   public final void setUserName(String name) {
      this.prefs.putString("nameUser", name);
   }

   public final String getGender() {
      return this.prefs.getString("genderUser", (String)null);
   }

   public final void setGender(String gender) {
      this.prefs.putString("genderUser", gender);
   }

   public final String getBirthday() {
      return this.prefs.getString("birthdayUser", (String)null);
   }

   public final void setBirthday(String birthday) {
      this.prefs.putString("birthdayUser", birthday);
   }

   /**
    * A null gender removes the key, so getAssistantGender(Context) falls back to the resource
    * default again.
    */
   public final void setAssistantGender(String gender) {
      if(gender == null) {
         this.prefs.remove2("currentAssistantGender");
      } else {
         this.prefs.putString("currentAssistantGender", gender);
      }

   }

   /**
    * Falls back to the character_gender string resource when no gender is stored; the no-argument
    * overload returns null instead.
    */
   public final String getAssistantGender(Context context) {
      return this.prefs.getString("currentAssistantGender", context.getString(R.string.character_gender));
   }

   public final String getAssistantGender() {
      return this.prefs.getString("currentAssistantGender", (String)null);
   }

   /**
    * Returns the next occurrence of the birthday, or null when none is stored. The stored value is
    * epoch milliseconds as a decimal string. Its year is replaced with the current one, Calendar
    * field 1 being YEAR, and the stored time of day is kept.
    */
   public final Calendar getBirthdayCalendar() {
      String birthdayString = this.prefs.getString("birthdayUser", (String)null);
      Object birthday = null;
      if(!TextUtils.isEmpty(birthdayString)) {
         birthday = new Date(Long.parseLong(birthdayString));
      }

      Object birthdayCalendar;
      if(birthday != null) {
         Calendar today = Calendar.getInstance();
         birthdayCalendar = Calendar.getInstance();
         ((Calendar)birthdayCalendar).setTime((Date)birthday);
         ((Calendar)birthdayCalendar).set(1, today.get(1));
         // A birthday that falls earlier this year than the current moment, even earlier today,
         // moves one year ahead. So a birthday two months ago yields the same day next year, and
         // one two months ahead stays in this year.
         if(((Calendar)birthdayCalendar).before(today)) {
            ((Calendar)birthdayCalendar).add(1, 1);
         }
      } else {
         birthdayCalendar = null;
      }

      return (Calendar)birthdayCalendar;
   }

   public final String getCity() {
      return this.prefs.getString("currentCity", (String)null);
   }

   /**
    * The listener is registered last, so every set it reads and the store itself already exist
    * when the first notification can arrive.
    */
   private UserProfile(Context context) {
      this.userKeys = new HashSet(Arrays.asList(new String[]{"nameUser", "currentCity", "birthdayUser", "currentCountry", "genderUser", "currentCountryCode", "currentNormalizeCity", "nameGirl"}));
      this.accountKeys = new HashSet(Arrays.asList(new String[]{NetworkKeys.KEY, ContactKeys.PROVIDER_NAME, EmailKeys.NETWORK_NAME, PhoneKeys.KEY, TokenKeys.KEY, "account_names", "account_types", "email", "emailConfirmed"}));
      this.ignoreChanges = false;
      this.listeners = new CopyOnWriteArrayList();
      // Unlike userKeys, this set includes the coordinate keys and the network keys, so coordinate
      // and network edits also become pending.
      this.trackedKeys = new HashSet(Arrays.asList(new String[]{NetworkKeys.KEY, ContactKeys.PROVIDER_NAME, EmailKeys.NETWORK_NAME, PhoneKeys.KEY, TokenKeys.KEY, "nameGirl", "nameUser", "birthdayUser", "genderUser", "currentCity", "currentCountry", "currentCountryCode", "currentNormalizeCity", "currentLatitude", "currentLongitude"}));
      this.prefListener = new ProfileListener(this);
      this.accountLock = new Object();
      this.prefs = PreferenceStore.getInstance(context);
      this.pendingKeys = new CopyOnWriteArraySet();
      this.prefs.addChangeListener(this.prefListener);
   }

   public final String getEmail() {
      return this.prefs.getString("email", (String)null);
   }

   public final void setEmail(String email) {
      this.prefs.putString("email", email);
   }

   public final boolean isEmailConfirmed() {
      return this.prefs.getBoolean("emailConfirmed", false);
   }

   public final void setEmailConfirmed(boolean emailConfirmed) {
      this.prefs.putBoolean("emailConfirmed", Boolean.valueOf(emailConfirmed));
   }

   public final boolean isUserAgreementConfirmed() {
      return this.prefs.getBoolean("userAgreementConfirmed", false);
   }

   public final void confirmUserAgreement() {
      this.prefs.putBoolean("userAgreementConfirmed", Boolean.valueOf(true));
   }

   /**
    * Stores defString whenever value is null or empty.
    */
   public final void saveValue(String key, String value, String defString) {
      this.prefs.putString(key, TextUtils.isEmpty(value) ? defString : value);
   }

   /**
    * Returns 0 when no birthday is stored or it is not a number. Otherwise it takes the difference
    * in years (field 1, YEAR) and subtracts one when today's day of the year (field 6) is still
    * before the birthday's. For example, born on day 200 of a year thirty years back, on day 150
    * of this year: 30 - 1 = 29.
    */
   public final int getAge() {
      int age = 0;

      try {
         String age1 = this.getBirthday();
         if(TextUtils.isEmpty(age1)) {
            return 0;
         } else {
            long birthday = Long.parseLong(age1);
            Calendar birthDate = Calendar.getInstance();
            birthDate.setTimeInMillis(birthday);
            Calendar now = Calendar.getInstance();
            age = now.get(1) - birthDate.get(1);
            if(now.get(6) < birthDate.get(6)) {
               --age;
            }

            return age;
         }
      } catch (NumberFormatException e) {
         return age;
      }
   }

   /**
    * Writes all six location keys in one putAll and then pushes widget settings to the service. If
    * the validity check fails, nothing is stored and the service is not called.
    */
   public final void updateLocation(MAssistantService service, String country, String countryCode, String city, String normalizeCity, double latitude, double longitude) {
      HashMap map = new HashMap();
      // The coordinates are narrowed to float before the check, so the sentinel comparison matches
      // exactly what would be stored.
      if(!isValidLocation(city, countryCode, normalizeCity, (float)latitude, (float)longitude)) {
         return;
      } else {
         map.put("currentCity", city);
         map.put("currentCountry", country);
         map.put("currentCountryCode", countryCode);
         map.put("currentNormalizeCity", normalizeCity);
         // Coordinates are stored as floats, so getLatitude and getLongitude return the narrowed
         // values.
         map.put("currentLatitude", Float.valueOf((float)latitude));
         map.put("currentLongitude", Float.valueOf((float)longitude));
         this.prefs.putAll(map);
         service.sendWidgetSettings();
      }
   }

   /**
    * Returns the 666 sentinel when no latitude is stored.
    */
   public final float getLatitude() {
      return this.prefs.getFloat("currentLatitude", Float.valueOf(666.0F));
   }

   public final float getLongitude() {
      return this.prefs.getFloat("currentLongitude", Float.valueOf(666.0F));
   }

   public final String getNormalizedCity() {
      return this.prefs.getString("currentNormalizeCity", (String)null);
   }

   /**
    * Returns null unless a normalized city and both coordinates are set. 666.0F widens to exactly
    * 666.0D, so the sentinel test on the widened values matches the stored float.
    */
   public final Location getLocation() {
      String normalizeCity = this.getNormalizedCity();
      double latitude = (double)this.getLatitude();
      double longitude = (double)this.getLongitude();
      return !TextUtils.isEmpty(normalizeCity) && latitude != 666.0D && longitude != 666.0D?new Location(normalizeCity, latitude, longitude):null;
   }

   public final String getCountry() {
      return this.prefs.getString("currentCountry", (String)null);
   }

   public final String getCountryCode() {
      return this.prefs.getString("currentCountryCode", (String)null);
   }

   public final long getAssistantConfigId() {
      return this.prefs.getLong("currentAssistantConfigId", -1L);
   }

   /**
    * The value is stored first, then the single registered callback, if any, is told the new id.
    */
   public final void setAssistantConfigId(long assistantConfigId) {
      this.prefs.putLong("currentAssistantConfigId", Long.valueOf(assistantConfigId));
      if(this.callback != null) {
         this.callback.notifyElapsed(assistantConfigId);
      }

   }

   public static String getDefaultAlias(Context context) {
      return context.getString(R.string.character_default_alias);
   }

   /**
    * Compares case-insensitively, and is true when no alias is stored, because the default alias
    * is then compared with itself.
    */
   public final boolean isDefaultAlias(Context context) {
      return context.getString(R.string.character_default_alias).equalsIgnoreCase(this.getCharacterAliasOrDefault(context));
   }

   public static String getDefaultSuite(Context context) {
      return context.getString(R.string.character_default_suite);
   }

   public final String getCharacterAlias() {
      return this.prefs.getString("characterCurrentAlias", (String)null);
   }

   public final String getCharacterAliasOrDefault(Context context) {
      return this.prefs.getString("characterCurrentAlias", context.getString(R.string.character_default_alias));
   }

   public final void setCharacterAlias(String alias) {
      this.prefs.putString("characterCurrentAlias", alias);
   }

   /**
    * Static and reads the store directly, so it works without the singleton instance.
    */
   public static String getSuiteAlias(Context context) {
      return PreferenceStore.getInstance(context).getString("suiteCurrentAlias", context.getResources().getString(R.string.character_default_suite));
   }

   public final void setSuiteAlias(String suiteAlias) {
      this.prefs.putString("suiteCurrentAlias", suiteAlias);
   }

   /**
    * The catalog's id of the current assistant; -1 until it is received.
    */
   public final long getAssistantId() {
      return this.prefs.getLong("currentAssistantId", -1L);
   }

   public final void setAssistantId(long assistantId) {
      this.prefs.putLong("currentAssistantId", Long.valueOf(assistantId));
   }

   public final void setSuiteId(long suiteId) {
      this.prefs.putLong("currentSuiteId", Long.valueOf(suiteId));
   }

   /**
    * The user's own animation; -1 when there is none.
    */
   public final long getAnimationId() {
      return this.prefs.getLong("userAnimationId", -1L);
   }

   public final void setAnimationId(long animationId) {
      this.prefs.putLong("userAnimationId", Long.valueOf(animationId));
   }

   /**
    * A null name removes it.
    */
   public final void setAnimationName(String name) {
      if(name == null) {
         this.prefs.remove2("userAnimationName");
      } else {
         this.prefs.putString("userAnimationName", name);
      }
   }

   /**
    * A null path removes it.
    */
   public final void setAnimationPath(String path) {
      if(path == null) {
         this.prefs.remove2("userAnimationPath");
      } else {
         this.prefs.putString("userAnimationPath", path);
      }
   }

   /**
    * Reads the whole array, appends, and writes it back. Nothing is written when the feature is
    * already present.
    */
   public final void addFeature(String feature) {
      List features = this.getFeatures();
      if(!features.contains(feature)) {
         features.add(feature);
         this.prefs.putStringArray("features", (String[])features.toArray(new String[0]));
      }

   }

   /**
    * Rewrites the array even when nothing was removed. It returns whether the feature had been
    * present, and only its first occurrence is removed.
    */
   public final boolean removeFeature(String feature) {
      List features = this.getFeatures();
      boolean result = features.remove(feature);
      this.prefs.putStringArray("features", (String[])features.toArray(new String[0]));
      return result;
   }

   /**
    * Returns a fresh mutable list on each call, empty when no array is stored. Changes to it reach
    * the store only through a later putStringArray.
    */
   public final List getFeatures() {
      LinkedList features = new LinkedList();
      String[] items = this.prefs.getStringArray("features");
      if(items != null) {
         features.addAll(Arrays.asList(items));
      }

      return features;
   }

   public final String getFeaturesString() {
      return this.prefs.getString("features", (String)null);
   }

   public final void setFeatures(String features) {
      this.prefs.putString("features", features);
   }

   /**
    * Builds the full profile request. Name, birthday, email, location and gender go in only when
    * present and well formed, and locale, OS, device and initTs always go in. Then the connected
    * networks and device accounts are appended.
    */
   public final ProfileRequest createRequest(MAssistantService service) {
      ProfileRequest profileRequest = new ProfileRequest();
      String name = this.prefs.getString("nameUser", (String)null);
      if(!TextUtils.isEmpty(name)) {
         profileRequest.put("name", name);
      }

      String birthday = this.getBirthday();
      String email;
      if(!TextUtils.isEmpty(birthday)) {
         try {
            // The stored birthday is epoch milliseconds, formatted as yyyy-MM-dd. A non-numeric
            // value throws NumberFormatException, which is caught, and the field is left out.
            profileRequest.put("birthDate", DateFormat.format("yyyy-MM-dd", Long.valueOf(birthday).longValue()));
         } catch (NumberFormatException ignored) {
         }

      }

      email = this.getEmail();
      if(!TextUtils.isEmpty(email)) {
         // The email is sent only when it matches the platform's address pattern, whether or not
         // it is confirmed.
         if(Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            profileRequest.put("email", email);
         }
      }

      // The local variable nameUser ends up holding the normalized city. The country itself plays
      // no part in the validity test, and the location fields go in all together or not at all.
      String cityName = this.getCity();
      String nameUser = this.getCountry();
      String description = this.getCountryCode();
      nameUser = this.getNormalizedCity();
      float latitude = this.getLatitude();
      float longitude = this.getLongitude();
      if(isValidLocation(cityName, description, nameUser, latitude, longitude)) {
         profileRequest.put("city", this.getCity());
         profileRequest.put("country", this.getCountry());
         profileRequest.put("countryCode", this.getCountryCode());
         profileRequest.put("cityNormalized", this.getNormalizedCity());
         profileRequest.put("latitude", Float.toString(this.getLatitude()));
         profileRequest.put("longitude", Float.toString(this.getLongitude()));
      }

      name = this.prefs.getString("genderUser", (String)null);
      if(name != null) {
         // A stored "1" is sent as male and any other stored value as female. This matches
         // applyRequest, which stores "1" for male and "0" for female.
         profileRequest.put("gender", name.equals("1")?"male":"female");
      }

      profileRequest.put("locale", Locale.getDefault().toString());
      profileRequest.put("os", String.format("Android %s", new Object[]{Build.VERSION.RELEASE}));
      profileRequest.put("device", String.format("%s %s", new Object[]{Build.MANUFACTURER, Build.MODEL}));
      // The initial timestamp is created on the first request and persisted, so every later
      // request repeats it. It is the UTC time with milliseconds and no zone suffix.
      String timeTag = this.prefs.getString("init_timestring", (String)null);
      if(timeTag == null) {
         Calendar calendar = Calendar.getInstance(Locale.getDefault());
         SimpleDateFormat calendarTag = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSS");
         calendarTag.setTimeZone(TimeZone.getTimeZone("UTC"));
         timeTag = calendarTag.format(calendar.getTime());
         this.prefs.putString("init_timestring", timeTag);
      }

      profileRequest.put("initTs", timeTag);
      HashMap netRequest = new HashMap();
      profileRequest.initList("nets");
      if(service.getService("sn") != null) {
         Iterator it = ((SocialNetworkService)service.getService("sn")).getProfiles().iterator();

         while(it.hasNext()) {
            Account2 account = (Account2)it.next();
            String netName = account.getNetworkName();
            // Each network's data is a string array stored under the network's name, with the
            // network uid at index 0.
            String[] networkData = this.prefs.getStringArray(netName);
            if(networkData != null) {
               String netUID = networkData[0];
               String networkUsername = null;
               if(account.getUser() != null) {
                  networkUsername = account.getUser().getName();
               }

               // An entry is added only when both the stored uid and the account user's display
               // name are non-empty.
               if(!TextUtils.isEmpty(netUID) && !TextUtils.isEmpty(networkUsername)) {
                  netRequest.put("net", toNetworkCode(netName));
                  netRequest.put("uid", netUID);
                  netRequest.put("name", networkUsername);
                  profileRequest.put("nets", netRequest);
               }
            }
         }
      }

      // loadAccounts returns an empty list rather than null when nothing is stored.
      List accounts = this.loadAccounts();
      profileRequest.initList("accounts");
      if(accounts != null) {
         HashMap param = new HashMap();

         for(int i = 0; i < accounts.size(); ++i) {
            // Accounts with an empty name or type are left out of the request.
            if(!TextUtils.isEmpty(((Account) accounts.get(i)).name) && !TextUtils.isEmpty(((Account) accounts.get(i)).type)) {
               param.put("type", ((Account) accounts.get(i)).type);
               param.put("uid", ((Account) accounts.get(i)).name);
               profileRequest.put("accounts", param);
            }
         }
      }

      return profileRequest;
   }

   // 666 marks a coordinate that has not been set
   private static boolean isValidLocation(String city, String cityCode, String normCity, float latitude, float longitude) {
      // Invalid when ArrayUtils.isAnyEmpty reports any of the three strings, or when either
      // coordinate equals the sentinel. For example, latitude 55.7 with longitude 666 is invalid.
      return !ArrayUtils.isAnyEmpty(new String[]{city, cityCode, normCity}) && latitude != 666.0F && longitude != 666.0F;
   }

   public final void addListener(ProfileChangeCallback listener) {
      this.listeners.add(listener);
   }

   public final void removeListener(ProfileChangeCallback listener) {
      this.listeners.remove(listener);
   }

   /**
    * Builds an identity-only request: device id, app domain when the resource is non-empty, the
    * email only when it is confirmed (without a pattern check), network uids, and device accounts.
    */
   public final ProfileRequest createSimpleRequest(MAssistantService service) {
      ProfileRequest profileRequest = new ProfileRequest();
      profileRequest.put("duid", com.belvaren.massistant.util.DeviceIdProvider.getUniqueDeviceId(service));
      String appDomain = service.getString(R.string.app_domain);
      if(!TextUtils.isEmpty(appDomain)) {
         profileRequest.put("domain", appDomain);
      }

      if(this.getEmail() != null && this.isEmailConfirmed()) {
         profileRequest.put("email", this.getEmail());
      }

      HashMap netRequest = new HashMap();
      profileRequest.initList("nets");
      if(service.getService("sn") != null) {
         Iterator networks = ((SocialNetworkService)service.getService("sn")).getProfiles().iterator();

         while(networks.hasNext()) {
            Account2 account = (Account2)networks.next();
            String netName = account.getNetworkName();
            String[] networkData = this.prefs.getStringArray(netName);
            if(networkData != null) {
               String netUid = networkData[0];
               // Unlike createRequest, this needs no user display name, but it does need a short
               // network code.
               if(!TextUtils.isEmpty(netUid) && toNetworkCode(netName) != null) {
                  netRequest.put("net", toNetworkCode(netName));
                  netRequest.put("uid", netUid);
                  profileRequest.put("nets", netRequest);
               }
            }
         }
      }

      List accounts = this.loadAccounts();
      profileRequest.initList("accounts");
      if(accounts != null) {
         HashMap param = new HashMap();

         for(int i = 0; i < accounts.size(); ++i) {
            if(!TextUtils.isEmpty(((Account) accounts.get(i)).name) && !TextUtils.isEmpty(((Account) accounts.get(i)).type)) {
               param.put("type", ((Account) accounts.get(i)).type);
               param.put("uid", ((Account) accounts.get(i)).name);
               profileRequest.put("accounts", param);
            }
         }
      }

      return profileRequest;
   }

   /**
    * Returns null for network types with no short code. SocialNetwork.valueOf throws for names that
    * are not enum constants.
    */
   private static String toNetworkCode(String name) {
      String result = null;
      switch(SocialNetwork.valueOf(name)) {
      case vkontakte:
         result = NetworkCode.vk.toString();
         break;
      case facebook:
         result = NetworkCode.fb.toString();
         break;
      case twitter:
         result = NetworkCode.tw.toString();
         break;
      case odnoklassniki:
         result = NetworkCode.ok.toString();
         break;
      case renren:
         result = NetworkCode.rr.toString();
         break;
      default:
         break;
      }

      return result;
   }

   /**
    * Rewrites the stored accounts only when they seem to differ from the given list. It writes
    * when either array is missing, when the stored count differs from the list size, or when the
    * two arrays differ in length. Otherwise each given account must match some stored type and
    * name pair, ignoring case, or the list is written. For example, a stored pair (t, n) and a
    * given (T, N) match, and nothing is written. An empty list with empty stored arrays still
    * writes, because problems starts true.
    */
   public final void saveAccounts(List accounts) {
      if(accounts == null) {
         throw new IllegalArgumentException("accounts can\'t be null");
      } else {
         String[] accountTypes = this.prefs.getStringArray("account_types");
         String[] accountNames = this.prefs.getStringArray("account_names");
         if(accountTypes != null && accountNames != null) {
            if(accounts.size() != accountTypes.length) {
               this.storeAccounts(accounts);
            } else if(accountTypes.length != accountNames.length) {
               this.storeAccounts(accounts);
            } else {
               boolean problems = true;

               for(int i = 0; i < accounts.size(); ++i) {
                  Account account = (Account)accounts.get(i);
                  boolean accountFound = false;

                  for(int j = 0; j < accountTypes.length; ++j) {
                     if(accountTypes[j].equalsIgnoreCase(account.type) && accountNames[j].equalsIgnoreCase(account.name)) {
                        accountFound = true;
                        problems = false;
                        break;
                     }
                  }

                  if(!accountFound) {
                     problems = true;
                     break;
                  }
               }

               if(problems) {
                  this.storeAccounts(accounts);
               }
            }
         } else {
            this.storeAccounts(accounts);
         }

      }
   }

   /**
    * Index i of both arrays comes from account i. This parallel layout is what loadAccounts reads
    * back.
    */
   private void storeAccounts(List accounts) {
      String[] accountTypes = new String[accounts.size()];
      String[] accountNames = new String[accounts.size()];

      for(int i = 0; i < accounts.size(); ++i) {
         accountTypes[i] = ((Account)accounts.get(i)).type;
         accountNames[i] = ((Account)accounts.get(i)).name;
      }

      synchronized(this.accountLock) {
         this.prefs.putStringArray("account_types", accountTypes);
         this.prefs.putStringArray("account_names", accountNames);
      }
   }

   /**
    * Rebuilds accounts by pairing the two arrays index by index. When either array is missing, it
    * returns Collections.emptyList, which cannot be modified.
    */
   private List loadAccounts() {
      List accounts;
      synchronized(this.accountLock) {
         String[] accountTypes = this.prefs.getStringArray("account_types");
         String[] accountNames = this.prefs.getStringArray("account_names");
         if(accountTypes != null && accountNames != null) {
            accounts = new ArrayList();

            for(int i = 0; i < accountTypes.length; ++i) {
               accounts.add(new Account(accountNames[i], accountTypes[i]));
            }
         } else {
            accounts = Collections.emptyList();
         }
      }

      return accounts;
   }

   /**
    * Copies the request's value only when the request has the field and nothing is stored locally,
    * so existing local values are kept.
    */
   private void restoreField(String prefKey, String request, ProfileRequest profileRequest) {
      if(profileRequest.has(request) && this.prefs.getString(prefKey, (String)null) == null) {
         this.prefs.putString(prefKey, profileRequest.getString(request));
      }

   }

   /**
    * Merges a received profile into local storage. Fields the user changed locally since the last
    * merge, or already set locally, are left as they are.
    */
   public final void applyRequest(MAssistantService service, ProfileRequest request) {
      if(request == null) {
         throw new IllegalArgumentException("adapter null!");
      } else {
         this.notifyState(service.getMainHandler(), true);
         // A snapshot of the pending keys. Keys that become pending while this runs are not in it,
         // so they survive the removeAll at the end.
         Collection changedKeys = new ArrayList(this.pendingKeys);
         if(!changedKeys.contains("nameUser")) {
            this.restoreField("nameUser", "name", request);
         }

         if(!changedKeys.contains("birthdayUser") && request.has("birthDate")) {
            Date birthdayDate = null;
            String birthdayDateString = request.getString("birthDate");
            // The date string must be yyyy-MM-dd. A null parse result leaves the birthday unset;
            // otherwise it is stored as epoch milliseconds, like the setter expects.
            birthdayDate = TimeFormatter.parseDate(birthdayDateString, "yyyy-MM-dd");
            String currentBirthday = this.prefs.getString("birthdayUser", (String)null);
            if(currentBirthday == null && birthdayDate != null) {
               this.setBirthday(Long.toString(birthdayDate.getTime()));
            }
         }

         String genderString;
         if(!changedKeys.contains("genderUser") && request.has("gender")) {
            genderString = request.getString("gender");
            if(this.prefs.getString("genderUser", (String)null) == null) {
               // "male" stores "1" and "female" stores "0", case-insensitively. Any other value
               // also stores "1".
               if(genderString.equalsIgnoreCase("male")) {
                  this.setGender("1");
               } else if(genderString.equalsIgnoreCase("female")) {
                  this.setGender("0");
               } else {
                  this.setGender("1");
               }
            }
         }

         if(!changedKeys.contains("email")) {
            this.restoreField("email", "email", request);
         }

         // Both coordinates default to the 666 sentinel. A missing or unparseable coordinate
         // therefore fails the check in updateLocation, and the stored location stays unchanged.
         double longitude = 666.0D;
         double latitude = 666.0D;
         genderString = request.getString("longitude");
         String latitudeString = request.getString("latitude");
         if(genderString != null) {
            try {
               longitude = Double.parseDouble(genderString);
            } catch (NumberFormatException e) {
            }
         }

         if(latitudeString != null) {
            try {
               latitude = Double.parseDouble(latitudeString);
            } catch (NumberFormatException e) {
            }
         }

         // Location is applied only when none of the six location keys is pending. Unlike the
         // other fields, it overwrites a location that is already stored, and it also pushes
         // widget settings.
         if(!changedKeys.contains("currentCity") && !changedKeys.contains("currentCountry") && !changedKeys.contains("currentCountryCode") && !changedKeys.contains("currentNormalizeCity") && !changedKeys.contains("currentLatitude") && !changedKeys.contains("currentLongitude")) {
            this.updateLocation(service, request.getString("country"), request.getString("countryCode"), request.getString("city"), request.getString("cityNormalized"), latitude, longitude);
         }

         this.applyNetworks(service, request.getList("nets"), changedKeys);
         this.pendingKeys.removeAll(changedKeys);
         this.notifyState(service.getMainHandler(), false);
      }
   }

   /**
    * For each entry, maps its short network code to a network name and sets the entry's "name"
    * value as the user name on that network's account. Entries are skipped when the code is
    * unknown, the name is empty, the network's key is pending, no account exists, or the store
    * already holds data for that network.
    */
   private  void applyNetworks(MAssistantService service, List networks, Collection dontTouchFields) {
       if(service != null && networks != null && networks.size() != 0) {
           if(service.getService("sn") != null) {
               SocialNetworkService sns = (SocialNetworkService)service.getService("sn");

               for(int i = 0; i < networks.size(); ++i) {
                   String networkName = null;
                   // NetworkCode.valueOf throws on an unknown or null "net" value; such entries are
                   // skipped.
                   NetworkCode code;
                   try {
                       code = NetworkCode.valueOf(((ProfileEntry)networks.get(i)).getString("net"));
                   } catch (IllegalArgumentException | NullPointerException e) {
                       continue;
                   }
                   switch(code) {
                       case vk:
                           networkName = SocialNetwork.vkontakte.toString();
                           break;
                       case fb:
                           networkName = SocialNetwork.facebook.toString();
                           break;
                       case tw:
                           networkName = SocialNetwork.twitter.toString();
                           break;
                       case ok:
                           networkName = SocialNetwork.odnoklassniki.toString();
                           break;
                       case rr:
                           networkName = SocialNetwork.renren.toString();
                           break;
                       default:
                           break;
                   }

                   // The entry's "name" field is what becomes the account user's name.
                   String netUID = ((ProfileEntry)networks.get(i)).getString("name");
                   if(!TextUtils.isEmpty(netUID) && !TextUtils.isEmpty(networkName)) {
                       if(dontTouchFields.contains(networkName)) {
                           continue;
                       }

                       Account2 account;
                       NetworkAccountInfo info;
                       account = sns.getProfile(networkName);
                       // An existing stored entry under the network's name counts as local data,
                       // so the received name is not applied.
                       if(account != null && !prefs.contains(networkName)) {
                           info = account.getUser();
                           if(info == null) {
                               info = new NetworkAccountInfo();
                           }
                           info.setName(netUID);
                           // A missing user info is created fresh, so the name is always passed
                           // on.
                           account.isTextValid(info);
                       }
                   }
               }
           }

       }
   }

   /**
    * A null token removes the key. getProfileToken reads through the store's own getProfileToken
    * rather than this key directly.
    */
   public final void setProfileToken(String token) {
      if(token == null) {
         this.prefs.remove2("profileToken");
      } else {
         this.prefs.putString("profileToken", token);
      }

   }

   public final String getProfileToken() {
      return this.prefs.getProfileToken();
   }

   /**
    * Sets ignoreChanges through the handler, so the preference changes made in between are
    * ignored on the handler's thread and in order.
    */
   private void notifyState(Handler handler, boolean shouldBeStarted) {
      handler.post(new NotifyTask(this, shouldBeStarted));
   }

   public final void removeKey(String key) {
      this.prefs.remove2(key);
   }

   /**
    * Both sent and wait mark the email unconfirmed, and any other non-null state leaves it
    * unchanged. A null state confirms the email exactly when one is stored. Each path is bracketed
    * by the same two notifyState posts as applyRequest.
    */
   public final void updateState(Handler handler, ProfileUpdateState state) {
       this.notifyState(handler, true);
       if (state != null) {
           switch (state) {
               case sent:
                   this.setEmailConfirmed(false);
                   break;
               case wait:
                   this.setEmailConfirmed(false);
                   break;
           }
           notifyState(handler, false);
       } else {
           if (this.getEmail() == null) {
               this.setEmailConfirmed(false);
           } else {
               this.setEmailConfirmed(true);
           }
           notifyState(handler, false);
       }
   }

   /**
    * True when at least one profile from the social network service reports being logged in. It
    * returns false for a null service, a missing service, a null collection or an empty
    * collection.
    */
   public static boolean hasConnectedNetwork(MAssistantService service) {
       if(service == null) {
           return false;
       } else if(service.getService("sn") == null) {
           return false;
       } else {
           Collection accounts = ((SocialNetworkService)service.getService("sn")).getProfiles();
           if(accounts == null) {
               return false;
           }

           Iterator type = accounts.iterator();

           Account2 account;
           // Scans until a logged-in account is found. Running out of accounts returns false.
           do {
               if(!type.hasNext()) {
                   return false;
               }
               account = (Account2)type.next();
           } while(!account.isLoggedIn());

           return true;
       }
   }

   public final boolean isAccountRefillDetected() {
      return this.prefs.getBoolean("account_refill_detected", false);
   }

   public final void setAccountRefillDetected() {
      this.prefs.putBoolean("account_refill_detected", Boolean.valueOf(true));
   }

   public final boolean isEmailRemainderShown() {
      return this.prefs.getBoolean("email_remainder_shown", false);
   }

   public final void setEmailRemainderShown() {
      this.prefs.putBoolean("email_remainder_shown", Boolean.valueOf(true));
   }

   public static void clear() {
   }

   /**
    * Only one callback is kept, and a new one replaces the old. Here it is only used by
    * setAssistantConfigId.
    */
   public final void setCallback(ProfileCallback callback) {
      this.callback = callback;
   }
}
