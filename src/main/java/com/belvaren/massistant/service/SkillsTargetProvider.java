/*
 * Item source for the skills service that lists every loaded skill marked learnable and uses the
 * skill's description as the item text. Each item carries one argument that sets the
 * learning.currentSkillId variable to that skill's id. If no skill is learnable, the list is
 * empty.
 */
package com.belvaren.massistant.service;

import android.content.Context;

import com.belvaren.massistant.model.ItemSource;
import com.belvaren.massistant.model.SkillThread;
import com.belvaren.massistant.model.StringPair;
import com.belvaren.massistant.skills.Skill;
import com.belvaren.massistant.skills.SkillManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SkillsTargetProvider
  implements ItemSource
{
  private SkillsService service;

  public SkillsTargetProvider(SkillsService paramSkillsService)
  {
    this.service = paramSkillsService;
  }

  @Override
  public final List resolve()
  {
    ArrayList items = new ArrayList();
    // assistantService is cast to Context so that the SkillManager singleton can be reached.
    Iterator iterator = SkillManager.getInstance((Context)this.service.assistantService).getLoadedSkills().iterator();
    while (iterator.hasNext())
    {
      Skill skill = (Skill)iterator.next();
      if (skill.isLearnable())
      {
        SkillThread item = new SkillThread();
        item.setText(skill.getDescription());
        // For a skill with id 7 the argument text is {learning.currentSkillId}=7, and the second
        // member of the pair is null.
        item.setArguments(new StringPair[] { new StringPair("{learning.currentSkillId}=" + skill.getSkillId(), null) });
        items.add(item);
      }
    }
    return items;
  }
}
