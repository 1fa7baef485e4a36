/*
 * Activity listing the assistant's notes and settings as sections of one NotepadAdapter. onCreate
 * starts and binds the assistant service and registers a back-press receiver; refresh, run on each
 * resume, rebuilds the whole adapter only once service is set, adding sections for tasks, profile
 * settings, social accounts, an add-profile row and optional stuff items. Each settings key is
 * mapped to an XML resource that getXmlId returns, and onDestroy undoes the registration, the
 * binding and any running load task.
 */
package com.belvaren.massistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;

import com.belvaren.massistant.adapters.AddProfileAdapter;
import com.belvaren.massistant.adapters.ComplexAdapter;
import com.belvaren.massistant.adapters.ComplexItem;
import com.belvaren.massistant.adapters.MagazineAdapter;
import com.belvaren.massistant.adapters.NotepadAdapter;
import com.belvaren.massistant.adapters.SectionHeader;
import com.belvaren.massistant.adapters.SocialProfileAdapter;
import com.belvaren.massistant.adapters.TaskAdapter;
import com.belvaren.massistant.push.BasePush;
import com.belvaren.massistant.service.MagazineService;
import com.belvaren.massistant.service.ServiceManager;
import com.belvaren.massistant.service.SocialNetworkService;
import com.belvaren.massistant.service.profile.UserProfile;
import com.belvaren.massistant.service.social.NetworkAccountInfo;
import com.belvaren.massistant.skills.SkillManager;
import com.belvaren.massistant.skills.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Notepad extends Activity {

	/**
	 * Maps each settings key built in refresh to its XML resource; each refresh puts the same
	 * pairs again.
	 */
	private Map xmlIds = new HashMap();
	/**
	 * Background loader for the stuff section, started by refresh and cancelled in onDestroy.
	 */
	LoadItemTask loadTask;
	Handler handler = new NotepadHandler(this);
	MAssistantService service;
	ListView listView;
	SocialProfileAdapter socialAdapter;
	private AddProfileAdapter addSnAdapter;
	MagazineAdapter stuffAdapter;
	NetworkAccountInfo pendingRemove;
	NotepadAdapter sectionAdapter;
	/**
	 * Same callback instance is passed to bind and to unbind.
	 */
	private AlarmBaseCallback serviceListener = new ActivityCallback(this);
	/**
	 * Registered in onCreate and unregistered in onDestroy; onBackPressed reads its pressed flag.
	 */
	private BackPressedReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences);
		// The service is started before binding so it keeps running apart from this activity's
		// binding.
		MAssistantService.start(this);
		MAssistantService.bind(this, serviceListener);
		receiver = new BackPressedReceiver();
		registerReceiver(receiver, receiver.getFilter());
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	final void refresh() {
		// Without a service nothing is built and the list keeps whatever adapter it had.
		if (service != null) {
			// A new adapter replaces the old one each time; the local copy and the later sa
			// variables all point to this one instance, so sections appear in the order they are
			// added.
			sectionAdapter = new NotepadAdapter(this);
			NotepadAdapter sectionAdapter = this.sectionAdapter;
			ServiceManager serviceManager = (ServiceManager) service.getService("services");
			List services = serviceManager.listServices();
			if (services != null && !services.isEmpty()) {
				Iterator iterator = services.iterator();
				// Drops push services with no text or not allowed; the removal is made on the list
				// returned by listServices itself.
				while (iterator.hasNext()) {
					BasePush service = (BasePush) iterator.next();
					if (service.getText() == null || !service.isAllowed()) {
						iterator.remove();
					}
				}

				// Tasks are merged only inside this branch, so when listServices returns null or
				// an empty list no task section is built.
				List<Task> tasks = SkillManager.getInstance(getService()).getAllTasks();

				for (Task task : tasks) {
					if (!TextUtils.isEmpty(task.getText()) && task.isAllowed()) {
						services.add(task);
					}
				}
				// The task section is added only if something survives the filtering, and its
				// header goes to the update listener with the adapter.
				if (!services.isEmpty()) {
					final TaskAdapter taskAdapter = new TaskAdapter(this, services);
					SectionHeader header = sectionAdapter.addSection(getString(R.string.task_list_last), taskAdapter);
					taskAdapter.setUpdateListener(new NotepadListListener(this, header, sectionAdapter));
				}
			}
			NotepadAdapter sa = this.sectionAdapter;
			List<ComplexItem> settingsList = new ArrayList<ComplexItem>();
			UserProfile profile = UserProfile.getInstance(this.service);
			// Keys are placeholder strings: profileKey("eMail") gives {profile.eMail}, and
			// profileKeyAndValue("rawGender", "utils.gender") gives {profile.rawGender,
			// utils.gender}.
			String key = profileKey("eMail");
			String email = profile.getEmail();
			// A null e-mail is shown as an empty string.
			ComplexItem email_user = createItem(R.string.setting_email_user, key, email == null ? "" : email);
			xmlIds.put(key, R.xml.notebook_email);
			settingsList.add(email_user);
			key = String.format("{%s.%s}", "assistant", "name");
			ComplexItem name_girl = createItem(R.string.setting_name_girl, key, profile.getGirlName());
			xmlIds.put(key, R.xml.notebook_namegirl);
			settingsList.add(name_girl);
			key = profileKey("name");
			ComplexItem name_user = createItem(R.string.setting_name_user, key, profile.getUserName());
			xmlIds.put(key, R.xml.notebook_nameuser);
			settingsList.add(name_user);
			key = profileKeyAndValue("rawGender", "utils.gender");
			ComplexItem gender_user = createItem(R.string.setting_gender_user, key, profile.getGender());
			xmlIds.put(key, R.xml.notebook_genderuser);
			settingsList.add(gender_user);
			key = profileKeyAndValue("rawBirthday", "utils.date");
			ComplexItem birthday_user = createItem(R.string.setting_birthday_user, key, profile.getBirthday());
			xmlIds.put(key, R.xml.notebook_birthdayuser);
			settingsList.add(birthday_user);
			key = profileKey("currentCity");
			ComplexItem current_city = createItem(R.string.setting_current_city, key, profile.getCity());
			xmlIds.put(key, R.xml.notebook_currentcity);
			settingsList.add(current_city);
			// The units row gets the key {units.degree.desc}, {units.windspeed.desc} and no value.
			String units = String.format("%s, %s", String.format("{%s.%s}", "units", "degree.desc"), String.format("{%s.%s}",
					"units", "windspeed.desc"));
			key = units;
			ComplexItem units_user = createItem(R.string.setting_units, key, null);
			xmlIds.put(key, R.xml.notebook_units);
			settingsList.add(units_user);
			ComplexAdapter settingsAdapter = new ComplexAdapter(this, R.layout.list_complex_button, R.id.list_complex_title, settingsList);
			sa.addSection(getString(R.string.notes), settingsAdapter);
			NotepadAdapter sa2 = this.sectionAdapter;
			if (this.service != null) {
				SocialNetworkService snService = (SocialNetworkService) this.service.getService("sn");
				List<NetworkAccountInfo> accounts = (List<NetworkAccountInfo>) snService.getProperty("list");
				// Social accounts are added as an adapter with no header after the notes section,
				// only when the list is non-empty.
				if (accounts != null && !accounts.isEmpty()) {
					socialAdapter = new SocialProfileAdapter(this, R.layout.list_complex_button_minus, R.id.list_complex_title, accounts);
					sa2.addAdapter(socialAdapter);
				}
			}
			NotepadAdapter sa3 = this.sectionAdapter;
			// The add-profile adapter is made once per activity and reused, so refreshSnItems can
			// adjust its single row.
			if (addSnAdapter == null) {
				List<String> items = new ArrayList<String>();
				items.add(getString(R.string.addSN));
				addSnAdapter = new AddProfileAdapter(this, R.layout.list_complex_button_plus, R.id.list_item_title, items);
			}
			refreshSnItems();
			sa3.addAdapter(addSnAdapter);
			// The stuff section and its loader appear only when the magazine service reports
			// isInformed.
			if (((MagazineService) this.service.getService("magazine")).isInformed()) {
				NotepadAdapter sa4 = this.sectionAdapter;
				stuffAdapter = new MagazineAdapter(this);
				sa4.addSection(getString(R.string.stuff), stuffAdapter);
				loadTask = new LoadItemTask(this, (byte) 0);
				loadTask.execute();
			}
			// Setting the adapter last shows the fully built list in one step.
			ListView listView = this.listView = (ListView) findViewById(R.id.list);
			listView.setAdapter(sectionAdapter);
		}
	}

	/**
	 * Clears the add-profile adapter when the sn service's allProfilesExist property is
	 * Boolean.TRUE, and otherwise restores its single row only when empty, so repeated calls never
	 * add a second row.
	 */
	final void refreshSnItems() {
		if (service != null) {
			SocialNetworkService snService = (SocialNetworkService) service.getService("sn");
			boolean hasAllNetworks = snService.getProperty("allProfilesExist") == Boolean.TRUE;
			if (hasAllNetworks) {
				addSnAdapter.clear();
			} else if (addSnAdapter.getCount() == 0) {
				addSnAdapter.add(getString(R.string.addSN));
			}
			addSnAdapter.notifyDataSetChanged();
		}
	}

	private ComplexItem createItem(int titleId, String key, String value) {
		String title = getString(titleId);
		ComplexItem item = new ComplexItem(title, key, value);
		return item;
	}

	private static String profileKey(String key) {
		return String.format("{profile.%s}", key);
	}

	private static String profileKeyAndValue(String key, String source) {
		return String.format("{profile.%s, %s}", key, source);
	}

	public final int getXmlId(String key) {
		return (Integer) xmlIds.get(key);
	}

	public final void showRemoveDialog(NetworkAccountInfo info) {
		// The account is kept in a field because showDialog passes only an id to onCreateDialog.
		pendingRemove = info;
		showDialog(42);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Id 42 builds the yes/no remove confirmation and id 43 a progress dialog; managed dialogs
		// are cached by id, so each is built once.
		case 42: // dialog remove
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setPositiveButton(R.string.dialog_yes, new ConfirmClickListener(this));
			builder.setNegativeButton(R.string.dialog_no, null);
			builder.setTitle(R.string.dialog_remove_title);
			builder.setMessage(R.string.dialog_remove);
			dialog = builder.create();
			break;
		case 43: // progress
			ProgressDialog progress = new ProgressDialog(this);
			progress.setMessage(getString(R.string.dialog_remove_title));
			dialog = progress;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	public final MAssistantService getService() {
		return service;
	}

	@Override
	public void onBackPressed() {
		// When the receiver has recorded a press the activity just finishes; otherwise it opens
		// Main and finishes with a slide animation.
		if (receiver.isPressed()) {
			finish();
		} else {
			Intent intent = new Intent(this, Main.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.no_animation, R.anim.slide_bottom_to_top);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each teardown step is guarded, and the service and task fields are cleared so later code
		// sees them as gone.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (service != null) {
			MAssistantService.unbind(this, serviceListener);
			service = null;
		}
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

}
