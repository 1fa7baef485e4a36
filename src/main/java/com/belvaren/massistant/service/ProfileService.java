/*
 * Bridges the user profile into the assistant's service framework: it exposes profile fields as
 * named properties and actions, runs the login, profile retrieval and update calls through
 * AuthClient, and keeps a one-time assistant and suite id lookup going. onStart registers
 * listeners, the registry, an error filter and a broadcast receiver that onDisable removes again,
 * and onInit must follow onStart because it uses the push helpers created there. refreshProfile is
 * the main entry: it marks the profile dirty, logs in and updates when online, and otherwise
 * defers to onComplete or schedules a retry alarm that sends the start intent. State shared across
 * calls lives in PreferenceStore flags such as profileDirty, first_meeting_login_performed and
 * current_assistant_and_suite_id_received.
 */
package com.belvaren.massistant.service;

import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.api.ApiRequest;
import com.belvaren.massistant.api.ApiResponse2;
import com.belvaren.massistant.api.RequestError;
import com.belvaren.massistant.api.RequestManager;
import com.belvaren.massistant.api.RequestType;
import com.belvaren.massistant.api.ResultFilter;
import com.belvaren.massistant.api.ResultListener;
import com.belvaren.massistant.api2.ErrorResponse;
import com.belvaren.massistant.api2.ErrorType;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.push.EmailRemainderPush;
import com.belvaren.massistant.push.UserAgreementPush;
import com.belvaren.massistant.registry.RegistrySync;
import com.belvaren.massistant.service.catalog.AssistantCache;
import com.belvaren.massistant.service.catalog.AssistantItem;
import com.belvaren.massistant.service.catalog.AssistantPreferences;
import com.belvaren.massistant.service.catalog.CatalogService2;
import com.belvaren.massistant.service.catalog.ProductNotFoundException;
import com.belvaren.massistant.service.location.MAddress;
import com.belvaren.massistant.service.profile.AccountsUpdateListener;
import com.belvaren.massistant.service.profile.AuthClient;
import com.belvaren.massistant.service.profile.AuthException;
import com.belvaren.massistant.service.profile.AuthResponse;
import com.belvaren.massistant.service.profile.IdRetrievalTask;
import com.belvaren.massistant.service.profile.ProfileChangeCallback;
import com.belvaren.massistant.service.profile.UserProfile;
import com.belvaren.massistant.skills.variables.types.Location;
import com.belvaren.massistant.util.Callback;
import com.belvaren.massistant.util.SharedSettings;
import com.belvaren.massistant.util.TimeFormatter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

public class ProfileService extends ServiceBase implements ResultFilter, ResultListener, Callback {
   static final String TAG = ProfileService.class.getSimpleName();
   /**
    * Set by refreshProfile when no network is available and cleared at the start of refreshProfile
    * and syncAssistantData; onComplete checks it to send the start intent later.
    */
   private volatile boolean startPending = false;
   /**
    * Sent with startService by login, onComplete and onResult, and wrapped by the retry alarm in
    * scheduleProfileUpdate; the first three skip starting when it is null.
    */
   private Intent startIntent;
   private AuthClient profileApi;
   private AlarmManager alarmManager;
   private final ProfileChangeCallback profileListener = new ProfileRefreshHandler(this);
   private AccountManager accountManager;
   private AccountsUpdateListener accountsListener;
   /**
    * True only while loginAndUpdate runs, so a LOGIN result arriving meanwhile does not start the
    * service a second time.
    */
   private volatile boolean loginInProgress = false;
   EmailRemainderPush emailRemainderPush;
   private BroadcastReceiver firstPaymentReceiver;
   /**
    * Started by loginAndUpdate after each successful update until the variable_registry_pulled
    * flag is true.
    */
   private Intent registryIntent;
   /**
    * Set through setProperty("confirmCode") and read by confirmEmail, so the code must be set
    * before the eMail.confirm action is invoked.
    */
   private String confirmCode;
   /**
    * Created on the first scheduled update and reused afterwards, so each new alarm replaces the
    * earlier one for the same PendingIntent.
    */
   private PendingIntent updateIntent;
   private UserAgreementPush userAgreementPush;
   private IdRetrievalTask idRetrievalTask;
   private SharedSettings preferences3;
   /**
    * Latest parsed LOGIN result, written from onResult and read by login(); stays null until an
    * asynchronous login has answered.
    */
   private volatile AuthResponse loginResult;

   /**
    * Pushes the current account list to the listener at once so the profile reflects accounts
    * already present; the listener is registered for later changes only in onStart. Without an
    * AccountManager the listener stays null and both onStart and onDisable skip it.
    */
   public ProfileService(MAssistantService service) {
      super(service);
      this.accountManager = (AccountManager)service.getApplicationContext().getSystemService("account");
      if(this.accountManager != null) {
         UserProfile profile = UserProfile.getInstance(this.assistantService);
         this.accountsListener = new AccountsUpdateListener(profile);
         this.accountsListener.onAccountsUpdated(this.accountManager.getAccounts());
      }

   }

   public final void setStartIntent(Intent intent) {
      this.startIntent = intent;
   }

   public final void setRegistryIntent(Intent intent) {
      this.registryIntent = intent;
   }

   /**
    * Completes work deferred while offline: refreshProfile sets startPending when there is no
    * network, and this call then sends the start intent. An id lookup task that reports itself
    * pending is resumed here as well.
    */
   @Override
   public final void onComplete() {
      if(this.startPending) {
         if(this.startIntent != null) {
            this.context.startService(this.startIntent);
         }
      }

      if(this.idRetrievalTask != null && this.idRetrievalTask.isPending()) {
         this.idRetrievalTask.resume();
      }

   }

   /**
    * Order matters: the push helpers, AuthClient and SharedSettings must exist before onInit,
    * login or scheduleProfileUpdate use them, and the alarm manager must be fetched before any
    * update is scheduled.
    */
   @Override
   public final void onStart() {
      PreferenceStore store = PreferenceStore.getInstance(this.context);
      UserProfile profile = UserProfile.getInstance(this.assistantService);
      this.userAgreementPush = new UserAgreementPush(this, this.assistantService, profile);
      RegistrySync.getInstance(this.context).addRegistry(this);
      profile.addListener(this.profileListener);
      this.profileApi = new AuthClient(this.context, profile);
      this.preferences3 = SharedSettings.getInstance(this.context.getApplicationContext());
      this.alarmManager = (AlarmManager)this.context.getSystemService("alarm");
      if(this.accountManager != null) {
         this.accountManager.addOnAccountsUpdatedListener(this.accountsListener, this.assistantService.getMainHandler(), false);
      }

      RequestManager.getInstance(this.context).addErrorHandler(this);
      this.emailRemainderPush = new EmailRemainderPush(this, this.assistantService, profile);
      this.firstPaymentReceiver = new ProfileBroadcastReceiver(this);
      IntentFilter filter = new IntentFilter("com.belvaren.massistant.service.ProfileService.FIRST_PAYMENT_INTENT_ACTION");
      this.registerReceiver2(this.firstPaymentReceiver, filter);
      String firstMeeting = store.getStringWithDefault("firstMeeting");
      // The id lookup is created here only while the received flag is false and no task exists
      // yet. When the first-meeting login has not happened the method returns early, which also
      // skips the profileDirty check below.
      if(!store.getBoolean("current_assistant_and_suite_id_received", false) && this.idRetrievalTask == null) {
         // nothing more to do until the first-meeting login has happened
         if(!store.getBoolean("first_meeting_login_performed", false)) {
            return;
         }

         this.idRetrievalTask = new IdRetrievalTask(this.context, profile, this.assistantService.getScheduler());
         // The task runs 200 ms after the current wall-clock time in milliseconds.
         this.assistantService.getScheduler().schedule(this.idRetrievalTask, Long.valueOf(Calendar.getInstance().getTimeInMillis() + 200L));
      }

      // A firstMeeting value of "0" suppresses the retry; otherwise a profile left dirty by a
      // failed refresh gets an update at its stored time, or 30 seconds from now if none is
      // stored.
      if(!"0".equals(firstMeeting)) {
         if(store.getBoolean("profileDirty", false)) {
            this.scheduleProfileUpdate(-1);
         }
      }

   }

   @Override
   public final String getModuleName() {
      return "profile";
   }

   public final UserProfile getProfileStore() {
      return UserProfile.getInstance(this.assistantService);
   }

   /**
    * Maps property names to profile values; names not matched here fall through to the base class.
    */
   @Override
   public final Object getProperty(String name) {
      Object value;
      if(name.equals("name")) {
         value = this.getProfileStore().getUserName();
      } else if(name.equals("gender")) {
         // Gender comes back as an Integer when numeric, for example "1" gives 1; a null gender
         // also fails parsing and so stays null.
         String gender = this.getProfileStore().getGender();
         value = gender;
         try {
            value = Integer.valueOf(Integer.parseInt(gender));
         } catch (Exception e) {
            // not numeric: the raw value is returned
         }
      } else if(name.equals("currentCity")) {
         value = this.getProfileStore().getCity();
      } else if(name.equals("birthday")) {
         value = this.getProfileStore().getBirthday();
      } else if(name.equals("birthdayUserDate")) {
         value = this.formatBirthday();
      } else if("birthdayDate".equals(name)) {
         // Birthday is kept as a millisecond string, which this converts for callers that want a
         // date object.
         value = TimeFormatter.parseMillisCalendar(this.getProfileStore().getBirthday());
      } else if("location".equals(name)) {
         UserProfile profile = this.getProfileStore();
         float latitude = profile.getLatitude();
         float longitude = profile.getLongitude();
         String placeName = profile.getNormalizedCity();
         // The Location carries the coordinates even when they hold the 666 marker, unlike the
         // separate latitude and longitude properties below.
         value = new Location(placeName, latitude, longitude);
      } else if(name.equals("location.placeName")) {
         value = this.getProfileStore().getNormalizedCity();
      } else if(name.equals("location.latitude")) {
         float latitude = this.getProfileStore().getLatitude();
         // 666 marks an unknown coordinate
         if(latitude == 666.0F) {
            value = null;
         } else {
            value = String.valueOf(latitude);
         }
      } else if(name.equals("location.longitude")) {
         float longitude = this.getProfileStore().getLongitude();
         if(longitude == 666.0F) {
            value = null;
         } else {
            value = String.valueOf(longitude);
         }
      } else if(name.equals("eMail")) {
         String email = this.getProfileStore().getEmail();
         // A missing email is reported as an empty string rather than null.
         value = String.valueOf(email == null ? "" : email);
      } else if(name.equals("eMailConfirmed")) {
         value = this.getProfileStore().isEmailConfirmed();
      } else if(name.equals("currentAssistantProduct")) {
         // Reads the assistant product cached under this key by syncAssistantData; null when
         // nothing is cached.
         AssistantItem item = AssistantCache.load(this.context, "current_assistant_product");
         if(item == null) {
            value = null;
         } else if(item instanceof AssistantItem) {
            value = item;
         } else {
            value = null;
         }
      } else if(name.equals("agreementAccepted")) {
         value = Boolean.valueOf(this.getProfileStore().isUserAgreementConfirmed());
      } else if("rawBirthday".equals(name)) {
         value = this.getProfileStore().getBirthday();
      } else if("rawGender".equals(name)) {
         value = this.getProfileStore().getGender();
      } else {
         value = super.getProperty(name);
      }

      return value;
   }

   /**
    * Runs named actions; results are Boolean or String values depending on the action, and
    * unmatched actions go to the base class.
    */
   @Override
   public final Object invoke(String action, Object argument) {
      Object result;
      if(action.equals("login")) {
         result = this.login();
      } else if(action.equals("loginAndUpdate")) {
         result = this.loginAndUpdate();
      } else if(action.equals("eMail.confirm")) {
         result = this.confirmEmail();
      } else if(action.equals("sendConfirmCode")) {
         result = this.sendConfirmCode();
      } else if(action.equals("isCurrentAssistantAvailable")) {
         // Only checks that the key exists, not that the cached product can be loaded.
         result = PreferenceStore.getInstance(this.context).hasKey("current_assistant_product");
      } else {
         // Dotted actions of the form field.isAdequate test whether a field is filled:
         // "name.isAdequate" splits into ["name","isAdequate"] and returns whether a user name is
         // set. Any other dotted action, or an unknown field, falls through to the checks below.
         if(action.contains(".")) {
            String[] parts = action.split("\\.");
            // An action like "a." splits into a single element and answers false without reaching
            // the base class.
            if(parts.length < 2) {
               return Boolean.FALSE;
            }

            UserProfile store = UserProfile.getInstance(this.assistantService);
            if(parts[1].equals("isAdequate")) {
               if("name".equals(parts[0])) {
                  return store.getUserName() != null;
               }

               if("gender".equals(parts[0])) {
                  return store.getGender() != null;
               }

               if("birthday".equals(parts[0])) {
                  return store.getBirthday() != null;
               }

               if("location".equals(parts[0])) {
                  // Location counts as adequate only when neither coordinate holds the 666 marker.
                  return store.getLongitude() != 666.0F && store.getLatitude() != 666.0F;
               }
            }
         }

         UserProfile profile = this.getProfileStore();
         if(action.equals("hasLocation")) {
            result = profile.getLocation() != null;
         } else if("addFeature".equals(action)) {
            String feature = (String)argument;
            profile.addFeature(feature);
            if(this.listener != null) {
               this.listener.onRegistryUpdated(this);
            }

            result = Boolean.TRUE;
         } else if("removeFeature".equals(action)) {
            String feature = (String)argument;
            // The listener is notified only when something was actually removed, and the result
            // tells the caller whether it was.
            boolean removed = profile.removeFeature(feature);
            if(removed && this.listener != null) {
               this.listener.onRegistryUpdated(this);
            }

            result = removed;
         } else {
            result = super.invoke(action, argument);
         }
      }

      return result;
   }

   /**
    * Asks the server to send a new email confirmation code; on success the email is marked
    * unconfirmed until confirmEmail succeeds, and an AuthException yields false with the profile
    * untouched.
    */
   private boolean sendConfirmCode() {
      UserProfile profile = UserProfile.getInstance(this.assistantService);

      try {
         this.profileApi.requestConfirmationCode();
      } catch (AuthException e) {
         return false;
      }

      profile.setEmailConfirmed(false);
      return true;
   }

   /**
    * Ensures a token, then calls the profile retrieval API and the update step in that order; the
    * return value reflects the update step only. Any failure before it returns false, and the
    * finally block resets loginInProgress on every exit, including the early returns. It holds the
    * same lock as login and refreshProfile, so refreshProfile can call it directly.
    */
   private synchronized boolean loginAndUpdate() {
      this.loginInProgress = true;
      boolean updated = false;

      try {
         // A login round trip happens only when no token is stored; an existing token is reused
         // until an UNAUTHORIZED error clears it in accept.
         if(UserProfile.getInstance(this.assistantService).getProfileToken() == null && !this.fetchToken()) {
            return updated;
         }

         try {
            this.profileApi.retrieveProfile(this.assistantService);
         } catch (AuthException e) {
            return updated;
         }

         updated = this.retrieveProfile();
         if(!PreferenceStore.getInstance(this.context).getBoolean("variable_registry_pulled", false)) {
            if(this.registryIntent != null) {
               this.assistantService.startService(this.registryIntent);
            }
         }

         // Starts the assistant id lookup if a first-meeting login has happened and the ids are
         // still missing.
         this.scheduleAssistantRetrieval();
      } finally {
         this.loginInProgress = false;
      }

      return updated;
   }

   /**
    * Performs a blocking login and stores the returned token; returns true only when a non-null
    * token came back, and prints an AuthException and answers false.
    */
   private boolean fetchToken() {
      UserProfile profile = UserProfile.getInstance(this.assistantService);

      AuthResponse response;
      try {
         response = this.profileApi.login(this.assistantService, profile);
      } catch (AuthException e) {
         e.printStackTrace();
         return false;
      }

      String token = response.getToken();
      boolean received;
      if(token != null) {
         profile.setProfileToken(token);
         received = true;
      } else {
         received = false;
      }

      return received;
   }

   /**
    * Serves the login action from the last asynchronous LOGIN result rather than calling the
    * server. With no result yet it starts the service through the start intent and answers ERROR;
    * otherwise it maps the status to a ProfileAction name and then refreshes the profile.
    */
   private synchronized String login() {
      String result;
      if(this.loginResult == null) {
         if(this.startIntent != null) {
            this.context.startService(this.startIntent);
         }

         result = ProfileAction.ERROR.toString();
      } else {
         switch(this.loginResult.getStatus()) {
         case create:
            result = ProfileAction.CREATE.toString();
            break;
         case login:
            result = ProfileAction.LOGIN.toString();
            break;
         case merge:
            result = ProfileAction.MERGE.toString();
            break;
         default:
            result = ProfileAction.ERROR.toString();
         }

         boolean refreshed = this.refreshProfile();
      }

      // Recorded on every call, with or without a result, so later onStart and
      // scheduleAssistantRetrieval calls may begin the id lookup.
      PreferenceStore.getInstance(this.context).putBoolean("first_meeting_login_performed", Boolean.valueOf(true));
      // The force_first_meeting setting overrides any outcome, so for example a MERGE status still
      // returns the CREATE name.
      return this.preferences3.getBoolean("force_first_meeting", false) ? ProfileAction.CREATE.toString() : result;
   }

   /**
    * Same guard as onStart but without the check for an existing task, so each qualifying call
    * replaces idRetrievalTask with a new one scheduled 200 ms ahead.
    */
   private void scheduleAssistantRetrieval() {
      PreferenceStore store = PreferenceStore.getInstance(this.context);
      UserProfile profile = UserProfile.getInstance(this.assistantService);
      if(!store.getBoolean("current_assistant_and_suite_id_received", false) && store.getBoolean("first_meeting_login_performed", false)) {
         this.idRetrievalTask = new IdRetrievalTask(this.context, profile, this.assistantService.getScheduler());
         this.assistantService.getScheduler().schedule(this.idRetrievalTask, Long.valueOf(Calendar.getInstance().getTimeInMillis() + 200L));
      }

   }

   /**
    * Sends the local profile through updateProfile and applies the response; returns false only on
    * AuthException.
    */
   private boolean retrieveProfile() {
      UserProfile profile = UserProfile.getInstance(this.assistantService);

      AuthResponse response;
      try {
         response = this.profileApi.updateProfile(this.assistantService, profile);
      } catch (AuthException e) {
         return false;
      }

      this.applyLoginResult(response);
      return true;
   }

   /**
    * For a merge status the server token replaces the stored one when present; for every non-null
    * response the email status is passed to the profile with the main handler. A null response
    * changes nothing.
    */
   private void applyLoginResult(AuthResponse response) {
      UserProfile profile = UserProfile.getInstance(this.assistantService);
      if(response != null) {
         switch(response.getStatus()) {
         case merge:
            String token = response.getToken();
            if(token != null) {
               profile.setProfileToken(token);
            }
            break;
         default:
            break;
         }

         profile.updateState(this.assistantService.getMainHandler(), response.getEmailStatus());
      }

   }

   /**
    * Returns "confirmed", "not_found" or "error". A response with a non-empty token stores it and
    * pushes the profile again; a response with an empty token still counts as confirmed but
    * changes nothing. A failure is "not_found" only when the server error type is NOT_FOUND.
    */
   private String confirmEmail() {
      AuthResponse response = null;
      String result = "confirmed";
      UserProfile profile = UserProfile.getInstance(this.assistantService);

      ErrorResponse error;
      try {
         response = this.profileApi.confirmEmail(this.confirmCode);
         error = null;
      } catch (AuthException e) {
         error = e.getResponse();
      }

      if(response != null) {
         String token = response.getToken();
         if(!TextUtils.isEmpty(token)) {
            profile.setProfileToken(token);
            this.retrieveProfile();
         }
      } else {
         result = "error";
         if(error != null) {
            if(error.getType() == ErrorType.NOT_FOUND) {
               result = "not_found";
            } else {
               result = "error";
            }
         }
      }

      return result;
   }

   /**
    * Writes profile fields; name, gender, eMail, confirmCode and the boolean keys cast the value
    * to String, so other types throw ClassCastException.
    */
   @Override
   public final void setProperty(String name, Object value) {
      if(name.equals("name")) {
         this.getProfileStore().setUserName((String)value);
      } else if(name.equals("gender")) {
         this.getProfileStore().setGender((String)value);
      } else if(name.equals("location")) {
         if(value instanceof MAddress) {
            MAddress address = (MAddress)value;
            String countryName = address.getCountryName();
            String countryCode = address.getCountryCode();
            String locality = address.getLocality();
            double latitude = address.getLatitude();
            double longitude = address.getLongitude();
            UserProfile profile = UserProfile.getInstance(this.assistantService);
            // The raw locality is normalized through the "city" service with the country code, and
            // both the raw and the normalized form are stored.
            String city = ((CityService)this.assistantService.getService("city")).normalizeCity(locality, countryCode);
            profile.updateLocation(this.assistantService, countryName, countryCode, locality, city, latitude, longitude);
         }
      } else if(name.equals("birthday")) {
         if(value instanceof String) {
            this.getProfileStore().setBirthday((String)value);
         } else if(value instanceof Calendar) {
            // A Calendar is stored as its millisecond string, the same form formatBirthday and
            // birthdayDate parse back.
            this.getProfileStore().setBirthday(String.valueOf(((Calendar)value).getTimeInMillis()));
         }
      } else if(name.equals("eMail")) {
         this.getProfileStore().setEmail((String)value);
      } else if(name.equals("eMailConfirmed")) {
         // Boolean.valueOf accepts only "true" in any letter case; anything else, including null,
         // clears the flag.
         this.getProfileStore().setEmailConfirmed(Boolean.valueOf((String)value).booleanValue());
      } else if(name.equals("confirmCode")) {
         this.confirmCode = (String)value;
      } else if(name.equals("agreementAccepted")) {
         // Acceptance is one-way here: a false value leaves the stored agreement unchanged. On
         // acceptance the registry is notified and the agreement reminder push is switched off.
         if(Boolean.valueOf((String)value).booleanValue()) {
            this.getProfileStore().confirmUserAgreement();
            if(this.listener != null) {
               this.listener.onRegistryUpdated(this);
            }

            this.userAgreementPush.setEnabled(false);
         }
      } else {
         super.setProperty(name, value);
      }
   }

   /**
    * Depends on onStart having created both push helpers; also clears any server-unavailable state
    * in the request manager.
    */
   @Override
   public final void onInit() {
      this.userAgreementPush.init();
      this.emailRemainderPush.init();
      RequestManager.getInstance(this.context).clearServerUnavailable();
   }

   /**
    * Undoes the registrations made in onStart; the profile listener is removed before the shared
    * UserProfile is cleared.
    */
   @Override
   public final void onDisable() {
      RegistrySync.getInstance(this.context).removeRegistry(this);
      RequestManager.getInstance(this.context).removeErrorHandler(this);
      UserProfile profile = UserProfile.getInstance(this.assistantService);
      this.unregisterReceiver2(this.firstPaymentReceiver);
      if(this.accountManager != null && this.accountsListener != null) {
         this.accountManager.removeOnAccountsUpdatedListener(this.accountsListener);
      }

      if(profile != null) {
         profile.removeListener(this.profileListener);
         UserProfile.clear();
      }

      super.onDisable();
   }

   /**
    * Parses the stored birthday as epoch milliseconds and formats it with the pattern dd MMMM
    * yyyy, for example 12 March 1990; a null or non-numeric birthday makes parseLong throw and the
    * method returns null.
    */
   private String formatBirthday() {
      UserProfile profile = UserProfile.getInstance(this.assistantService);
      String formatted = null;

      try {
         Calendar calendar = TimeFormatter.newGmtCalendar();
         calendar.setTimeInMillis(Long.parseLong(profile.getBirthday()));
         formatted = TimeFormatter.formatLocalized(this.context, calendar.getTime(), "dd MMMM yyyy");
      } catch (NumberFormatException e) {
         // birthday is not stored as milliseconds
      }

      return formatted;
   }

   /**
    * Sets a one-shot wall-clock alarm (type 1, RTC) that sends the start intent for a later
    * refresh and records its time under next_profile_update_time. A negative delay reuses the
    * stored time, or 30 seconds from now if none; a non-negative delay adds that many seconds
    * unless an earlier stored time exists. Example: with 600 seconds left on a stored alarm, a
    * 900-second request returns without change; with none stored it sets now plus 900 seconds.
    */
   final void scheduleProfileUpdate(int delaySeconds) {
      PreferenceStore store = PreferenceStore.getInstance(this.context);
      long nextUpdate = store.getLong("next_profile_update_time", -1L);
      Calendar updateTime = Calendar.getInstance(Locale.getDefault());
      if(delaySeconds < 0) {
         if(nextUpdate == -1L) {
            // Calendar field 13 is SECOND, so this adds 30 seconds.
            updateTime.add(13, 30);
         } else {
            updateTime.setTimeInMillis(nextUpdate);
         }
      } else {
         updateTime.add(13, delaySeconds);
         // an earlier update that is already scheduled wins
         if(nextUpdate != -1L && nextUpdate <= updateTime.getTimeInMillis()) {
            updateTime.setTimeInMillis(nextUpdate);
            return;
         }
      }

      // A target already in the past, such as a stale stored time, is moved to 30 seconds from
      // now.
      Calendar now = Calendar.getInstance(Locale.getDefault());
      if(now.getTimeInMillis() > updateTime.getTimeInMillis()) {
         now.add(13, 30);
         updateTime.setTimeInMillis(now.getTimeInMillis());
      }

      store.putLong("next_profile_update_time", Long.valueOf(updateTime.getTimeInMillis()));
      AlarmManager alarms = this.alarmManager;
      long triggerAt = updateTime.getTimeInMillis();
      if(this.updateIntent == null) {
         // Flag 134217728 is FLAG_UPDATE_CURRENT, so the extras of the current start intent
         // replace those of an existing PendingIntent.
         this.updateIntent = PendingIntent.getService(this.context, 0, this.startIntent, 134217728);
      }

      alarms.set(1, triggerAt, this.updateIntent);
   }

   /**
    * Clears the stored alarm time and marks the profile dirty before trying, so the dirty flag
    * survives any failure. Online with firstMeeting not "0", a successful loginAndUpdate clears
    * the flag and a failed one retries in 900 seconds; with firstMeeting "0" nothing is attempted
    * and the flag stays set. Offline it only sets startPending.
    */
   public final synchronized boolean refreshProfile() {
      boolean refreshed = false;
      this.startPending = false;
      PreferenceStore store = PreferenceStore.getInstance(this.context);
      store.remove2("next_profile_update_time");
      store.putBoolean("profileDirty", Boolean.valueOf(true));
      if(ArrayUtils.isNetworkAvailable(this.context)) {
         if(!"0".equals(store.getStringWithDefault("firstMeeting"))) {
            refreshed = this.loginAndUpdate();
            if(!refreshed) {
               this.scheduleProfileUpdate(900);
            } else {
               store.putBoolean("profileDirty", Boolean.valueOf(false));
            }
         }
      } else {
         // the start intent is sent from onComplete later
         this.startPending = true;
      }

      return refreshed;
   }

   /**
    * Filters request errors and returns true when it handled one. An UNAUTHORIZED error drops the
    * stored token; a failed LOGIN request then has its backoff reset when the network is up, while
    * any other request triggers an asynchronous login whose answer arrives in onResult. Other
    * error types and offline LOGIN failures are left unhandled.
    */
   @Override
   public final boolean accept(RequestError error, ApiRequest request) {
      boolean handled = true;
      PreferenceStore.getInstance(this.context);
      if(error.getErrorResponse().getType() == ErrorType.UNAUTHORIZED) {
         UserProfile.getInstance(this.context).setProfileToken(null);
         if(request.getType() == RequestType.LOGIN) {
            RequestManager requestManager = RequestManager.getInstance(this.context);
            if(requestManager.isNetworkAvailable()) {
               requestManager.resetLoginBackoff();
            } else {
               handled = false;
            }
         } else {
            this.profileApi.loginAsync(this.assistantService, this);
         }
      } else {
         handled = false;
      }

      return handled;
   }

   /**
    * Handles asynchronous replies; a request type other than the three handled here throws
    * IllegalArgumentException.
    */
   @Override
   public final void onResult(ApiRequest request, ApiResponse2 response) {
      switch(request.getType()) {
      case LOGIN: {
         AuthResponse loginResponse;
         try {
            loginResponse = AuthResponse.parseLogin(response.getBody());
         } catch (JSONException e) {
            break;
         }

         // Stored before the token check so login() sees every parsed result, including ones
         // without a token.
         this.loginResult = loginResponse;
         if(!TextUtils.isEmpty(loginResponse.getToken())) {
            UserProfile.getInstance(this.context).setProfileToken(loginResponse.getToken());
         }

         // Before the first-meeting login, results are only recorded; afterwards a create, login
         // or merge status starts the service unless loginAndUpdate is already running.
         if(!PreferenceStore.getInstance(this.context).getBoolean("first_meeting_login_performed", false)) {
            break;
         }

         switch(loginResponse.getStatus()) {
         case create:
         case login:
         case merge:
            if(!this.loginInProgress && this.startIntent != null) {
               this.context.startService(this.startIntent);
            }
            return;
         default:
            return;
         }
      }
      case RETRIEVE_PROFILE: {
         // After storing the retrieved profile, the id lookup is started again if the ids are
         // still needed.
         boolean stored = this.profileApi.parseAndStore(this.assistantService, response.getBody());
         this.scheduleAssistantRetrieval();
         break;
      }
      case UPDATE_PROFILE: {
         AuthResponse updateResponse;
         try {
            updateResponse = AuthResponse.parseUpdate(response.getBody());
         } catch (JSONException e) {
            break;
         }

         // Shares the merge-token and email-status handling with the blocking update path.
         this.applyLoginResult(updateResponse);
         break;
      }
      default:
         throw new IllegalArgumentException("Unexpected request type " + request.getType());
      }

   }

   @Override
   public final void onError(ApiRequest request, ApiException2 error) {
   }

   /**
    * Applies values pulled from the registry sync, the counterpart of getValues. As with
    * setProperty, only a "true" agreement value changes anything, and the features string is
    * handed to setFeatures.
    */
   @Override
   public final void applyValues(Map values) {
      UserProfile profile = UserProfile.getInstance(this.context);
      if(values.containsKey("agreementAccepted")) {
         Boolean accepted = Boolean.valueOf((String)values.get("agreementAccepted"));
         if(accepted.booleanValue()) {
            profile.confirmUserAgreement();
            this.userAgreementPush.setEnabled(false);
         }
      }

      if(values.containsKey("features")) {
         profile.setFeatures((String)values.get("features"));
      }

   }

   /**
    * Publishes the agreement state as a Boolean and the features string for the registry sync;
    * features is left out when the profile has none.
    */
   @Override
   public final Map getValues() {
      UserProfile profile = UserProfile.getInstance(this.context);
      Map values = new HashMap();
      values.put("agreementAccepted", profile.isUserAgreementConfirmed());
      String features = profile.getFeaturesString();
      if(features != null) {
         values.put("features", features);
      }

      return values;
   }

   /**
    * Clears the received flag and starts a fresh id lookup 200 ms ahead, replacing any current
    * task, then resets the assistant name to the default string resource until syncAssistantData
    * sets a new one.
    */
   public final void resetAssistant() {
      PreferenceStore store = PreferenceStore.getInstance(this.context);
      UserProfile profile = UserProfile.getInstance(this.context);
      store.putBoolean("current_assistant_and_suite_id_received", Boolean.valueOf(false));
      this.idRetrievalTask = new IdRetrievalTask(this.context, profile, this.assistantService.getScheduler());
      this.assistantService.getScheduler().schedule(this.idRetrievalTask, Long.valueOf(Calendar.getInstance().getTimeInMillis() + 200L));
      profile.setGirlName(this.context.getString(R.string.api_assistant_name_default));
   }

   /**
    * Looks the alias up in the local cache first and asks the catalog only on a miss; a
    * ProductNotFoundException at either catalog step ends the call without changes. Only a
    * non-null known flag is written, so an absent value keeps the previous setting.
    */
   public final void retrieveAssistantPreferences(String alias) {
      CatalogService2 catalog = CatalogService2.getInstance(this.context);
      AssistantItem item = AssistantCache.load(this.context, alias);
      if(item == null) {
         try {
            item = catalog.getAssistantByAlias(alias);
         } catch (ProductNotFoundException e) {
            return;
         }
      }

      if(item != null) {
         AssistantPreferences preferences;
         try {
            preferences = catalog.getAssistantPreferences(item.getId());
         } catch (ProductNotFoundException e) {
            return;
         }

         if(preferences != null) {
            if(preferences.isKnown() != null) {
               AssistantService.setAssistantKnown(this.context, alias, preferences.isKnown().booleanValue());
            }
         }
      }
   }

   /**
    * Runs only while the ids have not been received and the network is up, resolving the product
    * for the default alias and caching it under the key read by getProperty. The character alias
    * and assistant id are filled only when unset (null and -1), while the suite id is always
    * overwritten.
    */
   public final void syncAssistantData(UserProfile profile) {
      PreferenceStore store = PreferenceStore.getInstance(this.context);
      CatalogService2 catalog = CatalogService2.getInstance(this.context);
      String alias = UserProfile.getDefaultAlias(this.context);
      this.startPending = false;
      boolean idReceived = store.getBoolean("current_assistant_and_suite_id_received", false);
      if(!idReceived) {
         if(ArrayUtils.isNetworkAvailable(this.context)) {

            AssistantItem item;
            try {
               item = catalog.getAssistantByAlias(alias);
            } catch (ProductNotFoundException e) {
               return;
            }

            if(item != null) {
               AssistantCache.save(this.context, item, "current_assistant_product");
               if(profile.getCharacterAlias() == null) {
                  profile.setCharacterAlias(UserProfile.getDefaultAlias(this.context));
               }

               long assistantId = item.getAssistantId();
               if(profile.getAssistantId() == -1L) {
                  profile.setAssistantId(assistantId);
               }

               profile.setSuiteId(item.getSuiteId());

               AssistantPreferences preferences;
               try {
                  preferences = catalog.getAssistantPreferences(item.getId());
               } catch (ProductNotFoundException e) {
                  return;
               }

               if(preferences != null) {
                  if(preferences.isKnown() != null) {
                     AssistantService.setAssistantKnown(this.context, alias, preferences.isKnown().booleanValue());
                  }

                  if(preferences.getAssistantName() != null) {
                     profile.setGirlName(preferences.getAssistantName());
                  }

                  // The received flag is set only when preferences came back, so a null result
                  // leaves the next call to try again.
                  store.putBoolean("current_assistant_and_suite_id_received", Boolean.valueOf(true));
               }
            }
         }
      }
   }
}
