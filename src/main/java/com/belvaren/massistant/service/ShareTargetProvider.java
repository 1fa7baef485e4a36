/*
 * Item source for the share service that turns apps able to receive plain-text sends into
 * selectable items. Each kept item shows the app's label and carries a command argument built from
 * the package name, paired with the activity's class name. Candidates are filtered by label and
 * package through ShareService.isAllowedTarget.
 */
package com.belvaren.massistant.service;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.belvaren.massistant.model.ItemSource;
import com.belvaren.massistant.model.SkillThread;
import com.belvaren.massistant.model.StringPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ShareTargetProvider
  implements ItemSource
{
  private ShareService service;

  ShareTargetProvider(ShareService paramShareService)
  {
    this.service = paramShareService;
  }

  /**
   * Builds one item per activity that accepts a plain-text ACTION_SEND and passes ShareService.isAllowedTarget.
   * Returns an empty list if none match.
   */
  @Override
  public final List resolve()
  {
    ArrayList items = new ArrayList();
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("text/plain");
    PackageManager packageManager = this.service.context.getPackageManager();
    // Flags of 0 add no extra match filtering, and items follow the order the package manager
    // returns.
    Iterator iterator = packageManager.queryIntentActivities(intent, 0).iterator();
    while (iterator.hasNext())
    {
      ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
      // A fresh item is created for every activity but is added to the list only when the target
      // is allowed.
      SkillThread item = new SkillThread();
      String str1 = resolveInfo.activityInfo.loadLabel(packageManager).toString();
      String str2 = resolveInfo.activityInfo.packageName;
      String str3 = resolveInfo.activityInfo.name;
      // If the activity has no label of its own, the label of the ResolveInfo is used instead.
      if (TextUtils.isEmpty(str1))
        str1 = resolveInfo.loadLabel(packageManager).toString();
      if (ShareService.isAllowedTarget(this.service, str1, str2))
      {
        // For example, package com.example.mail gives the key share.send.com.example.mail, paired
        // with the activity's class name.
        String str4 = String.format("share.send.%s", str2);
        item.setArgument(new StringPair(str4, str3));
        item.setText(str1);
        items.add(item);
      }
    }
    return items;
  }
}
