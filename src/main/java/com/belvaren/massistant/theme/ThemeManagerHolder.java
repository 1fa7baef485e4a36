package com.belvaren.massistant.theme;

final class ThemeManagerHolder
{
  /**
   * The byte argument only selects the package-visible constructor. Its value is unused.
   */
  static final BundledSkillRegistry INSTANCE = new BundledSkillRegistry((byte)0);
}
