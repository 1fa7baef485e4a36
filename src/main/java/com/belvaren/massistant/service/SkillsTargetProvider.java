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
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = SkillManager.getInstance((Context)this.service.assistantService).getLoadedSkills().iterator();
    while (localIterator.hasNext())
    {
      Skill localSkill = (Skill)localIterator.next();
      if (localSkill.isLearnable())
      {
        SkillThread localSkillThread = new SkillThread();
        localSkillThread.setText(localSkill.getDescription());
        // Sets the current skill variable, e.g. id 7 gives "{learning.currentSkillId}=7". The
        // second half of the pair is null.
        localSkillThread.setArguments(new StringPair[] { new StringPair("{learning.currentSkillId}=" + localSkill.getSkillId(), null) });
        localArrayList.add(localSkillThread);
      }
    }
    return localArrayList;
  }
}
