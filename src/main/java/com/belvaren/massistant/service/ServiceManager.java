/*
 * Acts as the "services" module over the name-to-service map given at construction plus a push
 * service that it creates itself. Two-part dotted names starting with "push" are forwarded to that
 * push service. Other names expose the service list, the dependency list, whether anything is
 * still not informed, the title of the first not-informed item after sorting, and a table of
 * loaded skills. The not-informed checks look in turn at the animations service's push, the widget
 * service, every mapped service and every loaded skill without errors.
 */
package com.belvaren.massistant.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.push.Push;
import com.belvaren.massistant.push.PushServices;
import com.belvaren.massistant.skills.AssetSkill;
import com.belvaren.massistant.skills.Skill;
import com.belvaren.massistant.skills.SkillManager;
import com.belvaren.massistant.skills.variables.types.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceManager extends ServiceBase {
	private static String TAG = ServiceManager.class.getSimpleName();
	private Map services;
	private Push pushService;

	public ServiceManager(MAssistantService service, Map map) {
		super(service);
		this.services = map;
		this.pushService = new PushServices(this, service);
	}

	@Override
	public Object invoke(String s, Object obj) {
		Object value;
		if ("isAvailable".equals(s)) {
			// The value's string form is the map key, so a null value is looked up as "null".
			s = String.valueOf(obj);
			value = Boolean.valueOf(this.services.containsKey(s));
		} else {
			value = super.invoke(s, obj);
		}
		return value;
	}

	@Override
	public Object getProperty(String s) {
		boolean isPush;
		Object value;
		// Splits on a literal dot. "push.x" reads property "x" of the push service, and any other
		// two-part name goes to the base class unchanged; names with one part or three or more
		// parts go through the named checks below.
		String[] parts = s.split("\\.");
		if (parts.length == 2) {
			isPush = "push".equals(parts[0]);
			value = (isPush ? this.pushService.getProperty(parts[1]) : super
					.getProperty(s));
		} else {
			if ("list".equals(s)) {
				// A new list of the map's values in map iteration order.
				ArrayList<Object> serviceList = new ArrayList<Object>(
						this.services.values());
				value = serviceList;
			} else {
				if ("all".equals(s)) {
					value = listServices();
				} else if ("existNotInformed".equals(s)) {
					value = Boolean.valueOf(hasNotInformed());
				} else if ("getNotInformedConnectionDialog".equals(s)) {
					value = findNotInformedItem();
				} else if ("skills".equalsIgnoreCase(s)) {
					value = buildSkillTable();
				} else {
					value = super.getProperty(s);
				}
			}
		}
		return value;
	}

	@Override
	public void setProperty(String s, Object obj) {
		String[] parts = s.split("\\.");
		// Two-part names that don't start with "push" are ignored rather than passed to the base
		// class.
		if (parts.length == 2) {
			if ("push".equals(parts[0])) {
				this.pushService.setProperty(parts[1], obj);
			}
		} else {
			super.setProperty(s, obj);
		}
	}

	@Override
	public String getModuleName() {
		return "services";
	}

	/**
	 * Collects each service's dependencies rather than the services themselves, then adds the push
	 * service. Collections.sort uses natural ordering, so every element must be Comparable with
	 * the others or it throws ClassCastException.
	 */
	public List listServices() {
		ArrayList list = new ArrayList();
		Iterator iterator = this.services.keySet().iterator();
		while(iterator.hasNext()) {
			String name = (String) iterator.next();
			List dependencies = ((ServiceBase) this.services.get(name))
					.getDependencies();
			if (dependencies != null && !dependencies.isEmpty()) {
				list.addAll(dependencies);
			}
		}
		list.add(this.pushService);
		Collections.sort(list);
		return list;
	}

	private String findNotInformedItem() {
		String title;
		// Candidates are gathered from four sources, sorted with SortItemComparator, and the first
		// one's title is returned, or null when there are none.
		ArrayList candidates = new ArrayList();
		AnimationService animationService = (AnimationService) this.assistantService.getService("animations");
		DownloadService downloadService = (DownloadService) this.assistantService.getService("download");
		Push push = animationService.getPush();
		// Push counts only when it is not informed, an animation download is possible and a
		// current product key is stored.
		if (!push.isInformed() && downloadService.isAnimationDownloadPossible()) {
			PreferenceStore preferenceStore = PreferenceStore.getInstance((Context) this.assistantService);
			if (preferenceStore.hasKey("current_assistant_product") == true) {
				candidates.add(new PushSortItem(this, push));
			}
		}
		WidgetService widgetService = (WidgetService) this.assistantService.getService("widget");
		if ((widgetService.isWidgetSupported() && !widgetService
				.isInformed())) {
			candidates.add(new WidgetSortItem(this, widgetService));
		}
		Iterator serviceIterator = this.services.values().iterator();
		while(serviceIterator.hasNext()) {
			ServiceBase service = (ServiceBase) serviceIterator.next();
			// Services and skills are added only when they have a non-empty title; skills must
			// also be error-free and not yet shown.
			if (!service.isInformed()) {
				String serviceTitle = service.getTitle();
				if (!TextUtils.isEmpty(serviceTitle)) {
					candidates.add(service);
				}
			}
		}
		Iterator skillIterator = SkillManager.getInstance(this.context)
				.getLoadedSkills().iterator();
		while(skillIterator.hasNext()) {
			Skill skill = (Skill) skillIterator.next();
			// skills with errors are ignored
			if (!skill.hasError()) {
				if (!skill.isShown()) {
					String skillTitle = skill.getTitle();
					if (!TextUtils.isEmpty(skillTitle)) {
						candidates.add(skill);
					}
				}
			}
		}

		Collections.sort(candidates, new SortItemComparator());

		if (!candidates.isEmpty()) {
			// Each candidate is used as a ScaledTitled to read its title.
			title = ((ScaledTitled) candidates.get(0)).getTitle();
		} else {
			title = null;
		}
		return title;
	}

	/**
	 * Its conditions differ from findNotInformedItem: push does not need a possible animation
	 * download, services count whatever their title, and skills need a non-null version instead of
	 * a title.
	 */
	public boolean hasNotInformed() {
		boolean notInformed = false;

		Collection serviceList = this.services.values();

		AnimationService animationService = (AnimationService) this.assistantService.getService("animations");
		if (!animationService.getPush().isInformed() && PreferenceStore.getInstance((Context) this.assistantService).hasKey("current_assistant_product")) {
			notInformed = true;
		} else {
			WidgetService widgetService = (WidgetService) this.assistantService.getService("widget");
			if (widgetService.isWidgetSupported() && !widgetService.isInformed()) {
				notInformed = true;
			} else {
				Iterator serviceIterator = serviceList.iterator();
				while(serviceIterator.hasNext()) {
					ServiceBase service = (ServiceBase) serviceIterator.next();
					if (service.isInformed() != true) {
						// Returns on the first service that is not informed, before any skill is
						// checked.
						return true;
					}
				}
				Iterator skillIterator = SkillManager.getInstance(this.context).getLoadedSkills().iterator();
				while(skillIterator.hasNext()) {
					Skill skill = (Skill) skillIterator.next();
					// skills with errors are ignored
					if (!skill.hasError()) {
						if ((!skill.isShown() && skill.getVersion() != null)) {
							notInformed = true;
							break;
						}
					}
				}

			}
		}

		return notInformed;
	}

	@Override
	public void onInit() {
		this.pushService.onInit();
	}

	@Override
	public boolean isInformed() {
		return true;
	}


	private StringTable buildSkillTable() {
		// Adds one row per error-free skill with its id, its icon (a data URL or icon URL,
		// possibly null) and its scale as a string under "weight".
		StringTable table = new StringTable();
		List skills = SkillManager.getInstance((Context) this.assistantService).getLoadedSkills();

		Iterator iterator = skills.iterator();
		while(iterator.hasNext()) {
			Skill skill = (Skill) iterator.next();
			// skills with errors are ignored
			if (!skill.hasError()) {
				HashMap<String, Object> row = new HashMap<String, Object>();
				row.put("id", skill.getSkillId());
				String icon = null;
				if (skill instanceof AssetSkill) {
					// the icon is embedded as a PNG data url
					AssetSkill assetSkill = (AssetSkill) skill;
					// The icon comes from the file at the skill's meta path; a missing stream, an
					// undecodable image or a failed compress leaves the icon null. PNG is
					// lossless, so the quality argument 0 is ignored.
					InputStream inputStream = assetSkill.openFile(assetSkill.getMetaPath());
					if (inputStream != null) {
						Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
						if (bitmap != null) {
							ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
							if (bitmap.compress(Bitmap.CompressFormat.PNG, 0,
									outputStream)) {
								String encoded = Base64.encodeToString(
										outputStream.toByteArray(), 0);
								icon = "data:image/png;base64,"+ encoded;
							}
						}
					}
				} else {
					icon = skill.getIconUrl();
				}
				row.put("icon", icon);
				row.put("weight", String.valueOf(skill.getScale()));
				table.add(row);
			}
		}
		return table;
	}
}
