/*
 * Relays preference changes to the profile's change callbacks and records local edits of tracked
 * keys in the profile's pending set. It does nothing while the profile's ignoreChanges flag is
 * set, and it reads the profile's package-level fields directly.
 */
package com.belvaren.massistant.service.profile;

import com.belvaren.massistant.model.PreferenceListener;

import java.util.Iterator;

final class ProfileListener implements PreferenceListener {
   private UserProfile profile;

   ProfileListener(UserProfile profile) {
      this.profile = profile;
   }

   @Override
   public final void onKeyChanged(String key) {
      if(!this.profile.ignoreChanges) {
         // Keys absent from keyMap, such as nameGirl or any account key, yield a null ProfileKey,
         // which is still passed to onField.
         ProfileKey profileKey = (ProfileKey)UserProfile.keyMap.get(key);
         if(this.profile.listeners != null) {
            Iterator iterator = this.profile.listeners.iterator();

            while(iterator.hasNext()) {
               ProfileChangeCallback l = (ProfileChangeCallback)iterator.next();
               l.onField(profileKey);
               if(this.profile.accountKeys.contains(key)) {
                  l.stop();
               } else if(this.profile.userKeys.contains(key)) {
                  l.start();
               }
            }
         }

         if(this.profile.trackedKeys.contains(key)) {
            this.profile.pendingKeys.add(key);
         }
      }
   }
}
