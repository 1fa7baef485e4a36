/*
 * Defines a flat table of named int constants and nothing else: every member is a public static
 * final int set by a literal, and no method, constructor or mutable field is declared. Names
 * follow a prefix scheme (errors_, events_, events_push_, email_reminder_push_, gnews_, hello_,
 * learning_, plus some plain names). Most grouped entries pair a _Label with one or more _Event
 * entries under the same group token. Each value is a compile-time constant, so a class that reads
 * one gets the number copied into its own compiled code, and changing a value here only reaches
 * callers once they are recompiled too. Earlier entries are written in decimal, later ones in
 * hexadecimal; both are ordinary int literals.
 */
package com.belvaren.massistant;

/**
 * Being final, the class cannot be subclassed. Every member is static, so callers read each value
 * as db.name without creating an instance.
 */
public final class db {
	/**
	 * Because the initializer is a constant expression, each field is a constant variable in the
	 * Java sense. It can appear in switch case labels and annotation arguments. Two case labels in
	 * one switch that resolve to the same number are rejected by the compiler.
	 */
	public static final int enter_city_name = 2131166901;
	public static final int email_reminder_push_notification_text = 2131166163;
	public static final int email_reminder_push_notification_title = 2131166427;
	public static final int email_reminder_push_notification_ticker = 2131165581;
	/**
	 * The download_ entries share a prefix but their values do not follow one another in a fixed
	 * step. For example, download_voice is 2131166934 and download_pause_title is 2131166937,
	 * three apart, while download_progress_text_format is 2131167002. Never derive one entry's
	 * value from a neighbour's.
	 */
	public static final int download_voice = 2131166934;
	public static final int download_pause_title = 2131166937;
	public static final int download_wait_connection_title = 2131166938;
	public static final int download_progress_text_format = 2131167002;
	/**
	 * The prefix here is the singular error_, not errors_, so a name search on errors_ does not
	 * find this entry.
	 */
	public static final int error_login_failed = 2131165207;

	/**
	 * These four errors_ entries end in a short numeric Event2 suffix rather than a long one. No
	 * _Label shares their exact group token (FB, OI, TV or VK) anywhere in the class. Group tokens
	 * such as FBNEUDACHA or VKLOGIN are different groups even though they start with the same
	 * letters.
	 */
	public static final int errors_FB_Event2 = 2131165261;
	public static final int errors_OI_Event2 = 2131165263;
	public static final int errors_TV_Event2 = 2131165265;
	/**
	 * The group token is the text between the prefix and _Label or _Event, here TVOTKL. Its label,
	 * errors_TVOTKL_Label, sits a few entries below. The long suffix after Event only keeps
	 * sibling names distinct, and nothing in this class ties it to the value.
	 */
	public static final int errors_TVOTKL_Event392ed1ace2c44fe6b83baa6372e95b1c = 2131165267;
	public static final int errors_VK_Event2 = 2131165268;
	public static final int errors_UNSOLVABLE_Event9cc2cd0292b243f59c05e0a259af6006 = 2131165293;
	public static final int errors_VKOTKL_Eventc402b2607e7f44959dee5a35a4bf59e3 = 2131165311;
	/**
	 * A label's value is not tied to its events' values. errors_TVOTKL_Label is 2131166549, while
	 * its event above is 2131165267. Match a label to its events by name, never by numeric
	 * closeness.
	 */
	public static final int errors_TVOTKL_Label = 2131166549;

	public static final int errors_VKOTKL_Label = 2131166181;

	/**
	 * This group token contains an inner underscore (OI_OTKL), unlike TVOTKL, VKOTKL, RROTKL and
	 * FBOTKL. Code that splits a name at the first underscore after errors_ would get OI and
	 * wrongly join this entry with errors_OI_Event2.
	 */
	public static final int errors_OI_OTKL_Eventc553e36e007c46a0af3d0402529ebcd9 = 2131165337;
	public static final int errors_OI_OTKL_Label = 2131166135;
	public static final int errors_RROTKL_Event11b3bd2c0191408a8f629b93c3eddb1c = 2131165340;
	public static final int errors_RROTKL_Label = 2131165402;

	/**
	 * A group is not always kept in one block. FBNEUDACHA has its label and one event here, and a
	 * second event, errors_FBNEUDACHA_Event8d84…, further down among the FBOTKL entries.
	 */
	public static final int errors_FBNEUDACHA_Label = 2131165869;
	public static final int errors_FBNEUDACHA_Event1fe19778b41245e186d1c6c683e7a76c = 2131166179;
	public static final int errors_FBLOGIN_Label = 2131165333;
	public static final int errors_FBLOGIN_Eventd7350919bd46411db27792475f13dd07 = 2131166583;
	public static final int errors_FBLOGIN_Eventaf0cd04fd8dd43c996a19958bbd06264 = 2131166043;

	public static final int errors_OI_NEUDACHA_Label = 2131166387;
	public static final int errors_OI_NEUDACHA_Eventf87e9e7249f34969bba411db6514702a = 2131166157;

	public static final int errors_OI_NEUDACHA_Event662a3df2da52462f8da9301da08dfbd9 = 2131166335;
	public static final int errors_RRNEUDACHA_Event46e6ff6a750243cbbdd6ed8ecfb7b68d = 2131166084;
	public static final int errors_RRNEUDACHA_Event1088e9d3e6f64214bee212bc99ed282a = 2131165631;

	public static final int errors_RRNEUDACHA_Label = 2131165569;

	public static final int errors_TVNEUDACHA_Event56cf1a281da946659e13daa5b5afbf51 = 2131166702;
	public static final int errors_TVNEUDACHA_Event01a453892509407ca4dbbcf7cd726a6e = 2131166608;
	public static final int errors_TVNEUDACHA_Label = 2131165370;
	//BEDASERVISA
	public static final int errors_BEDASERVISA_Label = 2131166144;

	public static final int errors_BEDASERVISA_Eventf4cbc1ac36d34fb89e6c8fdf294d863f = 2131166187;

	/**
	 * RRLOGIN has one label and two events. The second event, errors_RRLOGIN_Event1eaf…, sits
	 * several entries below, after the FBOTKL group.
	 */
	public static final int errors_RRLOGIN_Label = 2131166679;
	public static final int errors_RRLOGIN_Event7c74a111244d4a368bba95a7a625542e = 2131166721;
	public static final int errors_TVLOGIN_Label = 2131166142;
	public static final int errors_TVLOGIN_Eventc4ec4407ccc3432f949fb76cc9d1e93b = 2131165888;

	public static final int errors_FBNEUDACHA_Event8d84510f0a284f9ebd87c3f89449ccca = 2131166395;
	public static final int errors_FBOTKL_Label = 2131165648;
	public static final int errors_FBOTKL_Event1cbc4dc323dd467384ccf26259ae0173 = 2131165385;
	public static final int errors_RRLOGIN_Event1eafd497fd374f0fa9865c08047e3906 = 2131166384;

	public static final int errors_OI_LOGIN_Label = 2131166710;
	public static final int errors_OI_LOGIN_Event13fafce3800b4b83a69b61eef90a4183 = 2131165678;
	public static final int errors_OI_LOGIN_Event891a6d5f3f8747baa79c5c27811232e5 = 2131165408;
	public static final int errors_TVLOGIN_Event65ab75cd25a94a258afb12765558b31d = 2131166516;

	/**
	 * This is the most common shape: one _Label followed at once by the _Event entries of the same
	 * token, here two.
	 */
	public static final int errors_NETDENEG_Label = 2131165672;
	public static final int errors_NETDENEG_Event90ec14ac734b4f4eb366051e89d2078f = 2131166334;
	public static final int errors_NETDENEG_Event47fcf0a3b99d4c27bde99a7e97465e8d = 2131166507;

	public static final int errors_NET_GOLOSOVOGO_POISKA_Label = 2131165964;
	public static final int errors_NET_GOLOSOVOGO_POISKA_Event20a408039a764778b17f03bb81c1f39e = 2131165572;
	public static final int errors_NET_GOLOSOVOGO_POISKA_Eventa0c8915e80f544bfa398628db0561ec6 = 2131165583;

	/**
	 * This group shares the email_reminder_push_ prefix with the lowercase notification text,
	 * title and ticker entries near the top of the class. The uppercase group token
	 * UKAZHESHLIPOCHTU is what sets the grouped entries apart from those plain ones.
	 */
	public static final int email_reminder_push_UKAZHESHLIPOCHTU_Label = 2131166044;
	public static final int email_reminder_push_UKAZHESHLIPOCHTU_Event6228cd12f9f749d6a79545a6dcf1e1b7 = 2131165553;
	public static final int email_reminder_push_UKAZHESHLIPOCHTU_Event2adae846a7f44be7bc536f6b93300b51 = 2131165889;

	public static final int errors_VKNEUDACHA_Event32f121a9474a4ab090e299b422280506 = 2131166486;
	public static final int errors_VKNEUDACHA_Eventfdcfd73e216e4bf7b52deec3bd978bf2 = 2131165871;

	public static final int errors_VKLOGIN_Label = 2131166465;
	public static final int errors_VKLOGIN_Event86b4e6f1f2c74f189b6c60c5c6ce39f3 = 2131166162;

	public static final int errors_VKLOGIN_Event414d99ff3b7949c8b7d3123f96fc8646 = 2131166270;
	public static final int errors_VIKIOSHIBKA_Label = 2131165703;
	public static final int errors_VIKIOSHIBKA_Event049ad78835b24ff2abc6ba7e07990eaf = 2131165713;
	public static final int errors_CHTOTOSINTERNETOM_Label = 2131166057;
	public static final int errors_CHTOTOSINTERNETOM_Event4d663a5551d74c72bdb45bd1b8354889 = 2131165897;
	public static final int errors_CHTOTOPOSHLONETAK_Label = 2131165438;
	public static final int errors_CHTOTOPOSHLONETAK_Eventa7e2462b9efa43f7bbf7d76e6e0c3557 = 2131165655;
	/**
	 * The number of _Event entries per group varies. VKLYUCHITLIINTERNET has three, NETKARTYSTTS
	 * only one. A reader of these constants cannot assume a fixed count per group.
	 */
	public static final int errors_VKLYUCHITLIINTERNET_Label = 2131165445;
	public static final int errors_VKLYUCHITLIINTERNET_Eventd945e9dc801e434ebd56f05a45f0e6cc = 2131166212;
	public static final int errors_VKLYUCHITLIINTERNET_Event73b5ce88b4b3440386fe776743fef65c = 2131165687;
	public static final int errors_VKLYUCHITLIINTERNET_Event6c0caf30dba743e487fd85f82d539333 = 2131166377;
	public static final int errors_PROBUYUPODKLYUCHITMOBILNYYINTERNET_Label = 2131165401;
	public static final int errors_PROBUYUPODKLYUCHITMOBILNYYINTERNET_Event5f0821271cba4e11835b995e405b5f1d = 2131165936;
	public static final int errors_PROBUYUPODKLYUCHITMOBILNYYINTERNET_Event627c1a4c390446ce98b01205eb54f581 = 2131166024;
	public static final int errors_PROBUYUPODKLYUCHITMOBILNYYINTERNET_Event73a5b941eea84cb8bd75414e660f4c33 = 2131166423;
	public static final int errors_PROBUYUPODKLYUCHITVAYFAY_Label = 2131166107;
	public static final int errors_PROBUYUPODKLYUCHITVAYFAY_Event5f5672e31c014f5d9b4b41adcf86121f = 2131165598;

	public static final int errors_PROBUYUPODKLYUCHITVAYFAY_Eventf3f53e09c44d4407baa0e36889f7f90a = 2131165291;


	public static final int errors_PROBUYUPODKLYUCHITVAYFAY_Event5dcf89ef3e074fa0b9b723dcc5350b94 = 2131165984;
	public static final int errors_NETKARTYSTTS_Label = 2131166331;
	public static final int errors_NETKARTYSTTS_Event50261b06a2f943e2bcbce86ab31acf74 = 2131165446;

	/**
	 * These two lowercase entries have neither _Label nor _Event in their names, so they stand
	 * outside the label and event scheme used by the errors_ groups around them.
	 */
	public static final int errors_twitter_duplicate_status = 2131166781;
	public static final int errors_twitter_duplicate_status_ok = 2131166782;

	// email reminder_push
	public static final int email_reminder_push_KTOZHETY_Event00ea13941d114dfe8924eda1e46f71f8 = 2131166075;

	/**
	 * DOBAVISHSSPOTOM has one label and one event placed next to each other, although the header
	 * comment above introduces the email_reminder_push_ block as a whole.
	 */
	public static final int email_reminder_push_DOBAVISHSSPOTOM_Label = 2131165679;
	public static final int email_reminder_push_DOBAVISHSSPOTOM_Event096cb6a3504447e2b2d39fee4917ae69 = 2131166536;

	/**
	 * KTOZHETY has six events in total: the one just after the block header, placed before this
	 * label, and the five that follow here.
	 */
	public static final int email_reminder_push_KTOZHETY_Label = 2131165932;
	public static final int email_reminder_push_KTOZHETY_Eventb76630a063824c97850b1bf410cfcfcd = 2131166529;
	public static final int email_reminder_push_KTOZHETY_Event75bd46cfc0474a908ed861accef24cc7 = 2131165873;
	public static final int email_reminder_push_KTOZHETY_Event14cd83178a394ec5bae8f68b047b0a13 = 2131165983;
	public static final int email_reminder_push_KTOZHETY_Event928d7ff9d6464229bdcef22810b5fd58 = 2131165664;
	public static final int email_reminder_push_KTOZHETY_Event6e4e39f36e9542339462b9442149aada = 2131165429;

	/**
	 * errors_UNSOLVABLE_Label sits among email_reminder_push_ entries, while its event,
	 * errors_UNSOLVABLE_Event9cc2…, appears near the top of the class. Pair the two by name, not
	 * by position.
	 */
	public static final int errors_UNSOLVABLE_Label = 2131165872;


	/**
	 * TEMAISCHERPANA_MIC_NOHELP_INFORM has events here, a few entries below and in its own
	 * commented block further down. Its label is the first hexadecimal entry of the class.
	 */
	public static final int events_TEMAISCHERPANA_MIC_NOHELP_INFORM_Eventec5963faabe8459aac1d7470601b2b4b = 2131166039;

	// MEROPRIYATIE
	public static final int events_MEROPRIYATIE_Label = 2131165763;
	/**
	 * MEROPRIYATIE, MEROPRIYATIEP and MEROPRIYATIE_IZ_VIDZHETA are three separate group tokens. A
	 * prefix match on events_MEROPRIYATIE would collect all three. Match on the token followed
	 * directly by _Label or _Event to keep them apart. MEROPRIYATIE itself has events here,
	 * further below and in a later block.
	 */
	public static final int events_MEROPRIYATIE_Eventbcfca1ab3e3648f18d7e6b8639692a81 = 2131166268;

	public static final int events_TEMAISCHERPANA_MIC_HELP_Label = 2131165476;
	public static final int events_TEMAISCHERPANA_MIC_NOHELP_INFORM_Eventdc8527faa1dc4a7b85ab60dc6f57b7e0 = 2131165902;
	public static final int events_TEMAISCHERPANA_MIC_HELP_Eventa3d08679aee2421695f6839c49cebf26 = 2131166449;

	public static final int events_DR_SMS_SHOP_Label = 2131165969;
	public static final int events_DR_SMS_SHOP_Event699079b0670c456eb6274b8142b7a755 = 2131165804;
	public static final int events_MEROPRIYATIE_IZ_VIDZHETA_Label = 2131165961;
	public static final int events_MEROPRIYATIE_IZ_VIDZHETA_Eventda526f864097480fb2c73616c546dd00 = 2131166031;
	/**
	 * This MEROPRIYATIEP event comes before that group's label, events_MEROPRIYATIEP_Label, which
	 * appears further down.
	 */
	public static final int events_MEROPRIYATIEP_Eventeb136c9d821a400c9b5fbf6a2ced098f = 2131165892;

	// DR_SMS_NOSHOP
	public static final int events_DR_SMS_NOSHOP_Label = 2131165577;
	public static final int events_DR_SMS_NOSHOP_Event12c3c21508eb48b5ba2750ee2accfc76 = 2131166035;
	public static final int events_DR_SMS_NOSHOP_Event60bbe2cbeef6496ba84db09b55f51208 = 2131165617;

	// DR_IZ_VIDZHETA_SMS_SHOP
	public static final int events_DR_IZ_VIDZHETA_SMS_SHOP_Label = 2131165865;
	/**
	 * By its name this entry belongs to DR_IZ_VIDZHETA_NOSMS_SHOP, not to the
	 * DR_IZ_VIDZHETA_SMS_SHOP label above it. That group's label and other events sit near the
	 * middle of the class.
	 */
	public static final int events_DR_IZ_VIDZHETA_NOSMS_SHOP_Eventca2fda9e1d194287a3ca081012199a43 = 2131165689;

	public static final int events_NETSOBYTIYP_Label = 2131166314;
	public static final int events_NETSOBYTIYP_Event7d29fbbe211249ff96d2bb5e27d07b57 = 2131165859;

	/**
	 * The MEROPRIYATIEP label is followed by an event of the MEROPRIYATIE group, not of its own.
	 * Read the full name of each entry rather than assuming it belongs to the label above.
	 */
	public static final int events_MEROPRIYATIEP_Label = 2131166408;
	public static final int events_MEROPRIYATIE_Eventb652b48aaa8e4efa9b0cc4c0c16abf88 = 2131165767;

	public static final int events_INFORMIROVANIE_Label = 2131166409;
	public static final int events_INFORMIROVANIE_Eventa6243b31274a46bb8ecac00e0b22b9fd = 2131166064;

	/**
	 * DRP_ and DR_ are different group tokens even when the rest matches, so events_DRP_SMS_SHOP
	 * and events_DR_SMS_SHOP are separate groups interleaved here.
	 */
	public static final int events_DRP_SMS_SHOP_Eventd9759c4a7b384587b4b29f0b933089c1 = 2131166489;
	public static final int events_DR_SMS_SHOP_Event0d98a11e05434d1fb3e03137cb0a8336 = 2131166424;
	public static final int events_DRP_SMS_SHOP_Event1ec7d028dcee45cb85a5cb52b902c334 = 2131166579;


	public static final int events_DRP_SMS_NOSHOP_Event1c4399bb127a4edd86115a3fb98a8daa = 2131165541;
	public static final int events_DR_SMS_NOSHOP_Evente43420c882154f519614ab0740bec2bc = 2131165605;
	public static final int events_DR_SMS_NOSHOP_Eventbd80551d140f4431adf7d522b644e9ca = 2131166076;
	// DR_NOSMS_NOSHOP
	public static final int events_DR_NOSMS_NOSHOP_Label = 2131166242;
	public static final int events_DR_NOSMS_NOSHOP_Event2ad4536ac3484ef29203153f900f3d7e = 2131166633;
	public static final int events_DR_NOSMS_NOSHOP_Event237cb0d7db534a61bc0d5e9e972cd15d = 2131165891;

	// DRP_NOSMS_NOSHOP
	public static final int events_DRP_NOSMS_NOSHOP_Label = 2131166108;

	/**
	 * By name this event belongs to DRP_NOSMS_SHOP, though it follows the DRP_NOSMS_NOSHOP label.
	 * It is one of that group's five events, the others being gathered under its own block below.
	 */
	public static final int events_DRP_NOSMS_SHOP_Event3e503bb19b7c46828accc5fabbe84a64 = 2131166052;

	// DR_IZ_VIDZHETA_SMS_NOSHOP
	public static final int events_DR_IZ_VIDZHETA_SMS_NOSHOP_Label = 2131166366;
	public static final int events_DR_IZ_VIDZHETA_SMS_NOSHOP_Event223cc94666c94e198fbbdb5ea0339e79 = 2131166328;

	// DR_IZ_VIDZHETA_NOSMS_NOSHOP
	public static final int events_DR_IZ_VIDZHETA_NOSMS_NOSHOP_Label = 2131165594;
	public static final int events_DR_IZ_VIDZHETA_NOSMS_NOSHOP_Eventf5838f32d58c4a87a46dbb78476e983a = 2131166390;

	/**
	 * errors_VKNEUDACHA_Label sits among events_ entries. Its two events,
	 * errors_VKNEUDACHA_Event32f1… and errors_VKNEUDACHA_Eventfdcf…, appear much earlier, in the
	 * errors_ block.
	 */
	public static final int errors_VKNEUDACHA_Label = 2131165521;


	// MEROPRIYATIEP
	public static final int events_MEROPRIYATIEP_Eventf050d58313874bbb8af105258b245c25 = 2131165926;

	// DRP_NOSMS_NOSHOP
	public static final int events_DRP_NOSMS_NOSHOP_Evente571ef935ef840bf9e58c56da6e627ac = 2131166296;

	// DR_IZ_VIDZHETA_SMS_SHOP
	public static final int events_DR_IZ_VIDZHETA_SMS_SHOP_Eventf04542c403e8452e98e10db1525e5fa1 = 2131165667;

	// DR_IZ_VIDZHETA_SMS_NOSHOP
	public static final int events_DR_IZ_VIDZHETA_SMS_NOSHOP_Evente06747c91bab45f19ec4f9fea464f5da = 2131166310;

	/**
	 * TEMAISCHERPANA_MIC_HELP has one label and four events spread over several places: one right
	 * after the label, this one, and two in its own block near the end of the decimal section.
	 */
	public static final int events_TEMAISCHERPANA_MIC_HELP_Eventa3e8d14240474bf5ac8b4efa07370170 = 2131165329;

	// DR_IZ_VIDZHETA_SMS_NOSHOP
	public static final int events_DR_IZ_VIDZHETA_SMS_NOSHOP_Eventc0e245c471944252aa4b558d546ee15e = 2131166441;

	public static final int events_MEROPRIYATIEP_Event90d0ce0d94e04674b2c54dfdec23c637 = 2131166169;

	// DRP_NOSMS_NOSHOP
	public static final int events_DRP_NOSMS_NOSHOP_Event13d72ae003c74b2e9fb1d74484dcb901 = 2131165506;
	public static final int events_DRP_NOSMS_NOSHOP_Event5b817d9961f6456e834583dde27cb116 = 2131166421;
	public static final int events_DRP_NOSMS_NOSHOP_Eventf91df298c6b7421dbe9f32cb73d4dcea = 2131165396;

	// DRP_NOSMS_SHOP
	public static final int events_DRP_NOSMS_SHOP_Event2e99c718413846fb9577677d65c2149a = 2131166420;
	public static final int events_DRP_NOSMS_SHOP_Event7e9a13bcf9874398ac5df06a8450c3b9 = 2131166620;
	public static final int events_DRP_NOSMS_SHOP_Event83eeffa2e7b34c90a79832865b5c2c5e = 2131166556;
	public static final int events_DRP_NOSMS_SHOP_Eventaeafb7f40a3745bf8afae3beebd9c790 = 2131165795;
	/**
	 * In this block the label follows its events instead of preceding them, so no rule of
	 * label-first order holds across the class.
	 */
	public static final int events_DRP_NOSMS_SHOP_Label = 2131165736;

	// DRP_SMS_NOSHOP
	public static final int events_DRP_SMS_NOSHOP_Event0a84c0265514429da4b0d2999bd9060b = 2131165699;
	public static final int events_DRP_SMS_NOSHOP_Event2d593b20edb84826856e6c2ee4d6c90d = 2131166643;
	public static final int events_DRP_SMS_NOSHOP_Event9770ff2bb1e845c391953fa34c2e9b96 = 2131166199;
	public static final int events_DRP_SMS_NOSHOP_Eventee87a24ac8e345e3be93d48b777a9f1d = 2131165840;
	public static final int events_DRP_SMS_NOSHOP_Label = 2131165645;

	// DRP_SMS_SHOP
	public static final int events_DRP_SMS_SHOP_Event7527ebbf35ba4635b6b1fe766133e7ea = 2131165825;
	public static final int events_DRP_SMS_SHOP_Event7b6594c6b5f8442888a7d37b9cb93721 = 2131166589;
	public static final int events_DRP_SMS_SHOP_Evented979eaea187478aa97b528bb7183c6b = 2131165397;
	public static final int events_DRP_SMS_SHOP_Eventffd39a7d19ff4c4c938013b48a334ac3 = 2131166339;
	public static final int events_DRP_SMS_SHOP_Label = 2131166591;

	// DR_IZ_VIDZHETA_NOSMS_NOSHOP
	public static final int events_DR_IZ_VIDZHETA_NOSMS_NOSHOP_Event7425411fa47e4b3988403a03df60e850 = 2131166088;
	public static final int events_DR_IZ_VIDZHETA_NOSMS_NOSHOP_Eventb287dcd4e12a476a99f2ba68a1bb0717 = 2131166336;

	// DR_IZ_VIDZHETA_NOSMS_SHOP
	public static final int events_DR_IZ_VIDZHETA_NOSMS_SHOP_Event4ec68327ba19412b9cfd9e53e5a491dd = 2131166278;
	public static final int events_DR_IZ_VIDZHETA_NOSMS_SHOP_Eventa55f6b9c01d24c3097599663369672ad = 2131166369;
	public static final int events_DR_IZ_VIDZHETA_NOSMS_SHOP_Eventc6d34eba1e51400c8a9c55585f54f5ab = 2131166233;
	public static final int events_DR_IZ_VIDZHETA_NOSMS_SHOP_Label = 2131166459;

	// DR_IZ_VIDZHETA_SMS_NOSHOP
	public static final int events_DR_IZ_VIDZHETA_SMS_NOSHOP_Event2635d4587282448cb67b045c9ef4c199 = 2131165706;

	// DR_IZ_VIDZHETA_SMS_SHOP
	public static final int events_DR_IZ_VIDZHETA_SMS_SHOP_Event0c016b0295024a21b498b89b050ea2f7 = 2131165317;
	public static final int events_DR_IZ_VIDZHETA_SMS_SHOP_Event2fb10420005a478e831b1751d6c55068 = 2131165539;
	public static final int events_DR_IZ_VIDZHETA_SMS_SHOP_Event6c7c715b8a5545f2a4d2b747a27e81d6 = 2131166196;
	/**
	 * DR_IZ_VIDZHETA_SMS_SHOP has one label and five events across the class: one under an earlier
	 * header of the same name and the four listed here.
	 */
	public static final int events_DR_IZ_VIDZHETA_SMS_SHOP_Event9594ed4532e946b88978414303c7223e = 2131166055;

	// DR_NOSMS_NOSHOP
	public static final int events_DR_NOSMS_NOSHOP_Event320f4c2c863341518aaadfa952d6da0f = 2131166388;
	public static final int events_DR_NOSMS_NOSHOP_Eventbd26c8cf601b46adb6782f2bb03aa497 = 2131165760;

	// DR_NOSMS_SHOP
	public static final int events_DR_NOSMS_SHOP_Event0ae2848da4904fbb86e9e5711bf6da14 = 2131166509;
	public static final int events_DR_NOSMS_SHOP_Event3bb1c962300b4e43bfac02acdb64048c = 2131166056;
	public static final int events_DR_NOSMS_SHOP_Event4832dff8e3c94487a8a9f8a342f25aa9 = 2131165993;
	public static final int events_DR_NOSMS_SHOP_Event5eefea672eac4fc8a0df7a6a59760e3c = 2131165855;
	public static final int events_DR_NOSMS_SHOP_Event9efbc233d8a6415f943dc63515940fa9 = 2131166547;
	/**
	 * The events_ and events_push_ families reuse the same group tokens. events_push_DR_NOSMS_SHOP
	 * also has five events and a label, yet its suffixes and values all differ from these. The
	 * shared token is the only link in the names.
	 */
	public static final int events_DR_NOSMS_SHOP_Label = 2131165676;

	// DR_SMS_NOSHOP
	public static final int events_DR_SMS_NOSHOP_Eventa477c0b508dd46489f0c35498b592081 = 2131165342;

	// DR_SMS_SHOP
	public static final int events_DR_SMS_SHOP_Event02b6f5d953bf49baa9a8d61eacffd770 = 2131165985;
	public static final int events_DR_SMS_SHOP_Event1bfc6d94ed38403484ebd13f974a3c31 = 2131166451;
	public static final int events_DR_SMS_SHOP_Event1f0d24a717cb43e2898f9262c556fc87 = 2131165846;
	public static final int events_DR_SMS_SHOP_Event4b90a8ee7a584605a088cf7788201bde = 2131166433;

	// MEROPRIYATIE
	public static final int events_MEROPRIYATIE_Event0cb40b0f00014ce881c89f570ce4129b = 2131166201;

	// MEROPRIYATIE_IZ_VIDZHETA
	public static final int events_MEROPRIYATIE_IZ_VIDZHETA_Event1119b6cae31041f19ae4499a078e253e = 2131165682;

	// TEMAISCHERPANA_MIC_HELP
	public static final int events_TEMAISCHERPANA_MIC_HELP_Event027b6b0f2df848649c56f994a7e24ec5 = 2131166016;
	public static final int events_TEMAISCHERPANA_MIC_HELP_Eventc20c1753fdf84a5f8bac1ee0812ff7d9 = 2131166095;

	// TEMAISCHERPANA_MIC_NOHELP_INFORM
	public static final int events_TEMAISCHERPANA_MIC_NOHELP_INFORM_Event14212d32a46849208bd378a5d98b1e83 = 2131166404;

	/**
	 * From here to the end of the class, values are written in hexadecimal and names run in ASCII
	 * order. Uppercase sorts before lowercase and before the underscore, so DRP_ precedes DR_ and
	 * MEROPRIYATIEP precedes MEROPRIYATIE_. Insert a new name at its ASCII position to keep this
	 * order.
	 */
	public static final int events_TEMAISCHERPANA_MIC_NOHELP_INFORM_Label=0x7f0603e1;
	public static final int events_TEMAISCHERPANA_NOINFORM_Event1=0x7f06062a;
	public static final int events_TEMAISCHERPANA_NOINFORM_Label=0x7f0602df;
	public static final int events_TEMAISCHERPANA_NOMIC_INFORM_Event66fe5b76b7a445788ea4c299505120ed=0x7f0602a8;
	public static final int events_TEMAISCHERPANA_NOMIC_INFORM_Eventbdf29bb5f4d145809401b4936bc59602=0x7f060569;
	public static final int events_TEMAISCHERPANA_NOMIC_INFORM_Label=0x7f060452;
	/**
	 * connect is a lowercase group token, so in ASCII order it follows every uppercase
	 * TEMAISCHERPANA entry and precedes push.
	 */
	public static final int events_connect_P1_Event07489620c2ca4e14b5f3fa48c0ba47a7=0x7f060383;
	public static final int events_connect_P1_Eventbe6f15c2ed844eedaf65745161a83ea2=0x7f0604c3;
	public static final int events_connect_P1_Label=0x7f060581;
	/**
	 * Names in the events_push_ family sort among themselves by group token, then Event before
	 * Label, then by suffix. That is why each group's label closes its run.
	 */
	public static final int events_push_DRP_NOSMS_NOSHOP_Event25d469f4a44b4e1bb511b45d4283c615=0x7f0604ef;
	public static final int events_push_DRP_NOSMS_NOSHOP_Event52d21ca7ffe44e9d8d6bb18cbed504d2=0x7f0604ff;
	public static final int events_push_DRP_NOSMS_NOSHOP_Event7a0581629383448aaf0d85da1261725d=0x7f060174;
	public static final int events_push_DRP_NOSMS_NOSHOP_Eventa1daa2c7b1bb4a4e8eac219fc193d132=0x7f060477;
	public static final int events_push_DRP_NOSMS_NOSHOP_Label=0x7f060358;
	public static final int events_push_DRP_NOSMS_SHOP_Event20d6f187c54043fc9cb6c7c14d2f8222=0x7f0605d2;
	public static final int events_push_DRP_NOSMS_SHOP_Event7f948984eb6c44ce88ea987c99f210ba=0x7f060527;
	public static final int events_push_DRP_NOSMS_SHOP_Event8ed28155a8a54ac4bce8081f1b2fb284=0x7f0603b4;
	public static final int events_push_DRP_NOSMS_SHOP_Eventa02f2d56db604edbb65940f216588d40=0x7f0603bb;
	public static final int events_push_DRP_NOSMS_SHOP_Eventc5d3dc720f324f3f9ae769d451f5be83=0x7f0601b9;
	public static final int events_push_DRP_NOSMS_SHOP_Label=0x7f06021d;
	public static final int events_push_DRP_SMS_NOSHOP_Event1828f46ba468439593b3da13f64accbd=0x7f0604f7;
	public static final int events_push_DRP_SMS_NOSHOP_Event3b78e8a20f24439fb365eaf8bced3415=0x7f0603b2;
	public static final int events_push_DRP_SMS_NOSHOP_Event7eb1fd63ceec4f708cbf6c7dbf80025c=0x7f0604bd;
	public static final int events_push_DRP_SMS_NOSHOP_Event813c4793fb1c486c95513aec437cfedc=0x7f060371;
	public static final int events_push_DRP_SMS_NOSHOP_Eventce00493395094a578f849aeb7bbfac5a=0x7f06021c;
	public static final int events_push_DRP_SMS_NOSHOP_Label=0x7f0601bd;
	public static final int events_push_DRP_SMS_SHOP_Event1e165802838a481299e5e08c5ed67bc2=0x7f060143;
	public static final int events_push_DRP_SMS_SHOP_Event392908dd02d045a78915fa6e3fb99f82=0x7f06040f;
	public static final int events_push_DRP_SMS_SHOP_Event55e2a0ee325845f2aad9f4956fdd587a=0x7f0605b8;
	public static final int events_push_DRP_SMS_SHOP_Event740317abe0244715812a03be1052d649=0x7f060400;
	public static final int events_push_DRP_SMS_SHOP_Event8891dfee492b441eaf0eb09f8fb792c1=0x7f060271;
	public static final int events_push_DRP_SMS_SHOP_Eventc14502eb6fed493b919feb0b431be681=0x7f060381;
	public static final int events_push_DRP_SMS_SHOP_Label=0x7f060140;
	public static final int events_push_DR_NOSMS_NOSHOP_Event35dfbbd326f44bd49bcabfca90c55150=0x7f06033e;
	public static final int events_push_DR_NOSMS_NOSHOP_Event67f2de629160493f960cb54d25a8fd57=0x7f060302;
	public static final int events_push_DR_NOSMS_NOSHOP_Eventc30d46faf2dd4b7c81f0f77f99e639aa=0x7f06054b;
	public static final int events_push_DR_NOSMS_NOSHOP_Eventc5e271592c484fd687d3ed44d57a904a=0x7f060520;
	public static final int events_push_DR_NOSMS_NOSHOP_Label=0x7f0605a2;
	public static final int events_push_DR_NOSMS_SHOP_Event66a9d15b917d4ba8addd8e5c423bf68d=0x7f060416;
	public static final int events_push_DR_NOSMS_SHOP_Event8a49c4e0128444c698be2fa945b09b07=0x7f0605a6;
	public static final int events_push_DR_NOSMS_SHOP_Event923f52b7c12545758f99223422169d05=0x7f060409;
	public static final int events_push_DR_NOSMS_SHOP_Eventb4b3007546d649948be3a7c2726b141b=0x7f06012c;
	public static final int events_push_DR_NOSMS_SHOP_Eventcf3e67a3b23e466b83b3a7539532dc6d=0x7f06049a;
	public static final int events_push_DR_NOSMS_SHOP_Label=0x7f0600e7;
	public static final int events_push_DR_SMS_NOSHOP_Event0a32287330f244388903582528693130=0x7f06021f;
	public static final int events_push_DR_SMS_NOSHOP_Event3fa0b01e1eaa448ea58ca9094dc76aad=0x7f060242;
	public static final int events_push_DR_SMS_NOSHOP_Event4c6f42ab6cf24505ae3ba7bb99bb1170=0x7f06039f;
	public static final int events_push_DR_SMS_NOSHOP_Event551130b59e254aebaba16b02d9b90c08=0x7f060316;
	public static final int events_push_DR_SMS_NOSHOP_Event83fa18c9df114dbe82bdfc545180632e=0x7f060283;
	public static final int events_push_DR_SMS_NOSHOP_Label=0x7f0605ea;
	public static final int events_push_DR_SMS_SHOP_Event319c350626ad42de98a1314867cb84e4=0x7f0604f9;
	public static final int events_push_DR_SMS_SHOP_Event6f1448a636fd4b8eb336e76e6c7de036=0x7f060219;
	public static final int events_push_DR_SMS_SHOP_Event852ae1ee534949489e39a534417591dc=0x7f060305;
	public static final int events_push_DR_SMS_SHOP_Event9d5a2f0a652e4eaaa2d2b55f52265b9d=0x7f0600df;
	public static final int events_push_DR_SMS_SHOP_Event9d76e132a1f4425a8c3b9b7836ef9686=0x7f06036f;
	public static final int events_push_DR_SMS_SHOP_Eventc7dc543414e04e44a7f527c334feeb5f=0x7f0602d0;
	public static final int events_push_DR_SMS_SHOP_Label=0x7f0604cf;
	/**
	 * events_push_MEROPRIYATIEP comes before events_push_MEROPRIYATIE_ because the letter P has a
	 * lower ASCII code than the underscore.
	 */
	public static final int events_push_MEROPRIYATIEP_Event806d7ed730e8413d9b4d319bb41983cc=0x7f06044f;
	public static final int events_push_MEROPRIYATIEP_Event90cc314e8d734492a49e7e7ec607fdb7=0x7f06032b;
	public static final int events_push_MEROPRIYATIEP_Event99a40a2acc9544e083605df76c5a3ce4=0x7f0600c4;
	public static final int events_push_MEROPRIYATIEP_Label=0x7f0603db;
	public static final int events_push_MEROPRIYATIE_Event5997b47f5177423795d57cb75346ed6c=0x7f06016d;
	public static final int events_push_MEROPRIYATIE_Eventfd6899adee1548ec9e52b481f339a491=0x7f0604d1;
	public static final int events_push_MEROPRIYATIE_Eventfe039becad6848fd91696d9228feefac=0x7f060130;
	public static final int events_push_MEROPRIYATIE_Label=0x7f0604ec;
	public static final int events_push_NETSOBYTIYP_Event944cfcbc0f4f41d6b27151179c38c655=0x7f06038c;
	public static final int events_push_NETSOBYTIYP_Label=0x7f0600ce;
	/**
	 * These events_push_ entries have plain lowercase names without _Label or _Event, and they
	 * sort after every uppercase group token.
	 */
	public static final int events_push_notepad_description=0x7f06027f;
	public static final int events_push_notepad_title=0x7f060260;
	public static final int events_push_notification_text=0x7f0605ed;
	public static final int events_push_notification_ticker=0x7f0603bf;
	public static final int events_push_notification_title=0x7f0601db;
	/**
	 * The prefix-grouped scheme pauses here for single plain entries, and ASCII order continues
	 * through them into the gnews_ groups.
	 */
	public static final int fahrenheit_description=0x7f0606f6;
	public static final int female=0x7f0606b4;
	public static final int format_mb=0x7f0606e9;
	public static final int format_price=0x7f0606ea;
	public static final int free_offerwall_text=0x7f060609;
	public static final int get_jar_item_product_id=0x7f060722;
	public static final int getjar_sell_item_description_format=0x7f0606fc;
	/**
	 * gnews_ groups follow the same Label and Event naming as the other prefixes, with the label
	 * last in each run because Event sorts before Label.
	 */
	public static final int gnews_NETBOLSHE_Eventac48bdd540b2465b92481c2e9dd6f602=0x7f060200;
	public static final int gnews_NETBOLSHE_Label=0x7f060444;
	public static final int gnews_POSTNEUDACHA_Eventda19ded51aa64eb7b9ef64b01b1bfae5=0x7f06005f;
	public static final int gnews_POSTNEUDACHA_Label=0x7f060585;
	public static final int gnews_YU1OTPRAVLENO_Event279bff23a8e6492fa296f2e7fa122b82=0x7f06036d;
	public static final int gnews_YU1OTPRAVLENO_Event29f15723eb474c2499cba44827d1628d=0x7f0605a3;
	public static final int gnews_YU1OTPRAVLENO_Event424bb7d2a9cf4d68a0f6229992853a37=0x7f060566;
	public static final int gnews_YU1OTPRAVLENO_Label=0x7f0602cc;
	public static final int gnews_YU1POSLECHTENIYA_Event5cfb534ddff44970ad7f56230841bf0e=0x7f060127;
	public static final int gnews_YU1POSLECHTENIYA_Event8c08044bad1047a6922ff9d7d2165d40=0x7f0605b4;
	public static final int gnews_YU1POSLECHTENIYA_Event96cf916255014452a79f250f178540db=0x7f060112;
	public static final int gnews_YU1POSLECHTENIYA_Label=0x7f06045f;
	/**
	 * gnews_YU1_ follows gnews_YU1POSLECHTENIYA and gnews_YU1OTPRAVLENO because the underscore has
	 * a higher ASCII code than any uppercase letter. YU1, YU1OTPRAVLENO and YU1POSLECHTENIYA are
	 * three separate groups.
	 */
	public static final int gnews_YU1_Event76454bb55d614491a08138c56d7c1e22=0x7f060415;
	public static final int gnews_YU1_Event882f73aaa51043d99ccd920e74aebb87=0x7f06037f;
	public static final int gnews_YU1_Eventdcfcf3f4b12b42e48b5541663bb3ea75=0x7f0603bd;
	public static final int gnews_YU1_Eventf80dc2a111904a5b9e08349d4f08ea0e=0x7f060397;
	public static final int gnews_YU1_Label=0x7f0602b8;
	public static final int gnews_YUNET_Event4177f16f854746309a6064b3a99b2c23=0x7f06039d;
	public static final int gnews_YUNET_Event67f136ea9e1c4fa791b93373e5c85b48=0x7f0603d6;
	public static final int gnews_YUNET_Label=0x7f0603c4;
	/**
	 * This group has only a short Event2 entry and no label. The lowercase gnews_url_format_string
	 * sorts after it.
	 */
	public static final int gnews_YUZAPROS_Event2=0x7f060055;
	public static final int gnews_url_format_string=0x7f06071d;
	public static final int google_payment_type_description=0x7f0606e3;
	/**
	 * hello_BB022 sorts before hello_BB2 because the character 0 has a lower code than 2. BB022,
	 * BB2, BBOFERTA2 and BBOFERTA are four separate groups.
	 */
	public static final int hello_BB022_Event823ab8bac0bd47f7abb3b12499be3137=0x7f0604b8;
	public static final int hello_BB022_Eventf3662c79a68b40d78bc26584a81a736e=0x7f0604ce;
	public static final int hello_BB022_Label=0x7f060377;
	public static final int hello_BB2_Event3fe10254bdc74edc921b4446287f6bea=0x7f060421;
	public static final int hello_BB2_Eventf51ad79424e046b28b79a00852711bbc=0x7f060560;
	public static final int hello_BB2_Label=0x7f060214;
	public static final int hello_BBOFERTA2_Event527d623f5d2a4b55972ff490ca942081=0x7f0601c1;
	public static final int hello_BBOFERTA2_Event82016cca53dd44e1a614462deb31f715=0x7f0602fc;
	public static final int hello_BBOFERTA2_Eventa6d391618e234ed691b22b163f03a498=0x7f060600;
	public static final int hello_BBOFERTA2_Label=0x7f0602fd;
	public static final int hello_BBOFERTA_Event691810342dbe40d1b92ff3d315064150=0x7f0603a5;
	public static final int hello_BBOFERTA_Eventd564f146ab6b44be8fa6c9d7701bdfb2=0x7f060190;
	public static final int hello_BBOFERTA_Eventf67e96be1e084d7f81c59860ba5b3726=0x7f060499;
	public static final int hello_BBOFERTA_Label=0x7f060258;
	public static final int hello_CCNEUDACHA_Event0ecb077d499e4457bacdaae2c48d5dba=0x7f060139;
	public static final int hello_CCNEUDACHA_Event71c9129536a74248b7e3e9681d7ef181=0x7f060182;
	public static final int hello_CCNEUDACHA_Eventf348694f72c1453099513059847bacb4=0x7f0604ad;
	public static final int hello_CCNEUDACHA_Label=0x7f06028c;
	public static final int hello_CCUSPEKH_Event5255bd7ebaac4ed6b26470a53c48e591=0x7f0603bc;
	public static final int hello_CCUSPEKH_Eventa3c687b40c494393ad00a7fc7c5a5b22=0x7f0601be;
	public static final int hello_CCUSPEKH_Eventcaa699c24e4b430991c7c3fa8c543667=0x7f060408;
	public static final int hello_CCUSPEKH_Label=0x7f060540;
	public static final int hello_ETOTYPOZZHE_Label=0x7f060351;
	/**
	 * This name ends in Even2, not Event2, so a search or pattern on _Event does not match it.
	 */
	public static final int hello_FB_Even2=0x7f060057;
	public static final int hello_GESHCHE_Event1e0a0af114e14773a4faa1caccd9500b=0x7f060517;
	public static final int hello_GESHCHE_Event46ae46aa847f4013848a905f9613df82=0x7f060079;
	public static final int hello_GESHCHE_Event7d711d8eb83f4b3394091ee42044c985=0x7f060284;
	public static final int hello_GESHCHE_Label=0x7f060137;
	public static final int hello_GOESHCHE_Eventb94e98d88e75406b84bf4b9a994878f3=0x7f0600e9;
	public static final int hello_GOESHCHE_Eventbd2b055c200a445ba0cb32240daf4a7e=0x7f0602e4;
	public static final int hello_GOESHCHE_Eventc13f7500fc6449858a494264516d6ebb=0x7f06035e;
	public static final int hello_GOESHCHE_Label=0x7f060359;
	public static final int hello_GO_Event416f9c55d30848718b36a0b755584c37=0x7f060437;
	public static final int hello_GO_Event6a35affd2f3c4c3b84ca7d9294d74402=0x7f0600fb;
	public static final int hello_GO_Evente5305d621341455695c38c6e60f82132=0x7f0602ac;
	public static final int hello_GO_Label=0x7f060250;
	public static final int hello_G_Event02bf324c86e347e8b5ed18bdce7f69fe=0x7f06008f;
	public static final int hello_G_Event2da17acc21734c178a2c8d1858dc7d54=0x7f060526;
	public static final int hello_G_Event4d669f9b95fa4dbe9f3e71defed004e2=0x7f060257;
	public static final int hello_G_Label=0x7f060287;
	public static final int hello_HELLO_WIDGET_Label=0x7f06043d;
	/**
	 * HOWTOUSE has one event with no suffix at all and a label. Event sorts before Label, which
	 * sets their order here.
	 */
	public static final int hello_HOWTOUSE_Event=0x7f060615;
	public static final int hello_HOWTOUSE_Label=0x7f060614;
	/**
	 * KNOWN has three events and two labels, Label and Label2, so a group is not limited to a
	 * single label.
	 */
	public static final int hello_KNOWN_Event_HowTo=0x7f060619;
	public static final int hello_KNOWN_Event_Near=0x7f06061a;
	public static final int hello_KNOWN_Event_Near2=0x7f06061b;
	public static final int hello_KNOWN_Label=0x7f060617;
	public static final int hello_KNOWN_Label2=0x7f060618;
	public static final int hello_NN_Label=0x7f060173;
	public static final int hello_OI_Event2=0x7f060059;
	public static final int hello_OTMENAVYBORA_Event1af273b27761445ab7ae46ad6a7d4b81=0x7f060194;
	public static final int hello_OTMENAVYBORA_Event352f7323894b4597812c4f50af21677a=0x7f060461;
	public static final int hello_OTMENAVYBORA_Label=0x7f06012a;
	public static final int hello_PODKLYUCHISHINTERNET_Event1cefc00f4d424c07a689ad04c82fdff6=0x7f0600bc;
	public static final int hello_PODKLYUCHISHINTERNET_Event2fa2eabd3a9b46aabaaf058c7f3d7038=0x7f060460;
	public static final int hello_PODKLYUCHISHINTERNET_Label=0x7f0603b8;
	public static final int hello_SORRY2_Event3aa50b420a8a4ef4844b2580130dfdb4=0x7f0601df;
	public static final int hello_SORRY2_Event55b3d8d032bd476a8939fe1769b9b391=0x7f06028e;
	public static final int hello_SORRY2_Eventa22b05df93c74c928e91acf1cc6a9c46=0x7f06025a;
	public static final int hello_SORRY2_Label=0x7f0602e3;
	public static final int hello_SORRY_Event06995bd712264ccdbacea02c37c0a145=0x7f06005d;
	public static final int hello_SORRY_Event4a2ee8c59f5d477d86345a21df75e2c3=0x7f0602c8;
	public static final int hello_SORRY_Event645c4d3bb7584559a06df54090abd4de=0x7f0603a0;
	public static final int hello_SORRY_Label=0x7f060160;
	public static final int hello_SSNESMOGDR_Label=0x7f060328;
	public static final int hello_SSNESMOGIMYA_Label=0x7f06012d;
	public static final int hello_SSNESMOGPOL_Eventa08b24acc04e4a72a1a766cad508f294=0x7f0605d4;
	public static final int hello_SSNESMOGPOL_Eventf563c660e4f74250bcb6e5098d8639cf=0x7f060274;
	public static final int hello_SSNESMOGPOL_Label=0x7f060532;
	/**
	 * SSNET3, SSNETESHE, SSNETINET and SSNET are four separate groups. The ordering 3, E, I,
	 * underscore follows ASCII codes.
	 */
	public static final int hello_SSNET3_Event2=0x7f06005c;
	public static final int hello_SSNETESHE_Event2=0x7f06005e;
	public static final int hello_SSNETINET_Label=0x7f060414;
	public static final int hello_SSNET_Label=0x7f06026a;
	public static final int hello_SSVSE_Event7d7035bff9a646beac3d3dcc9329d8d5=0x7f060133;
	public static final int hello_SSVSE_Label=0x7f060213;
	public static final int hello_SS_Event0d99bcdbac7b496ba162bf767aa106b5=0x7f0603c7;
	public static final int hello_SS_Eventc02d51b07c5247f3af0817e5d7609fda=0x7f0601e6;
	public static final int hello_SS_Eventc16a3e0a5342405bb24a4d52e691f95a=0x7f060568;
	public static final int hello_SS_Label=0x7f06051a;
	public static final int hello_TUTORIAL3_Event14289f2ae0624f4bb3d86dcfc73b7ba2=0x7f06035a;
	public static final int hello_TUTORIAL3_Label=0x7f0605b5;
	public static final int hello_TUTORIALEND_Event1=0x7f06062b;
	public static final int hello_TUTORIALEND_Label=0x7f0601b0;
	/**
	 * TUTORIAL_IMAGE sorts after TUTORIALEND and TUTORIAL3 because the underscore comes after both
	 * digits and uppercase letters in ASCII.
	 */
	public static final int hello_TUTORIAL_IMAGE_Event=0x7f060616;
	public static final int hello_VK_Event2=0x7f060060;
	public static final int hello_VYBORGORODANETINETA_Event17c7bb17f18f4d349b710e9de1daff48=0x7f0603a8;
	public static final int hello_VYBORGORODANETINETA_Label=0x7f060089;
	public static final int hello_WEATHERNOINTERNET_Event59790082419d4ab1a946d3bd38f8abaf=0x7f060121;
	public static final int hello_WEATHERNOINTERNET_Label=0x7f0604a2;
	public static final int hello_ZNAKOMSTVODALEE_Event174ea0b46dab479dbcae92310098cb8c=0x7f0604ea;
	public static final int hello_ZNAKOMSTVODALEE_Eventce3c2110f72c49c690c46b28ad26e2f5=0x7f060572;
	public static final int hello_ZNAKOMSTVODALEE_Label=0x7f06019b;
	public static final int hello_ZNAKOMSTVOPOZZHE_Event36e4eed6b8d142a5971c825f45c64f41=0x7f0600e8;
	public static final int hello_ZNAKOMSTVOPOZZHE_Label=0x7f060129;
	public static final int html_herd_description=0x7f060608;
	/**
	 * This is the only entry with the install_and_update_skills_ prefix, and it has an Event3
	 * suffix with no label.
	 */
	public static final int install_and_update_skills_START_Event3=0x7f060665;
	public static final int journal_item_free=0x7f0606f4;
	public static final int journal_item_purchased=0x7f0606fd;
	/**
	 * learning_NOINFORM sorts ahead of learning_another because uppercase letters come before
	 * lowercase in ASCII.
	 */
	public static final int learning_NOINFORM_Event1=0x7f060666;
	public static final int learning_NOINFORM_Label=0x7f060667;
	public static final int learning_another=0x7f06063f;
	public static final int learning_another_continue=0x7f060640;
	public static final int learning_another_stop=0x7f060641;
	public static final int learning_cancel=0x7f060642;
	public static final int learning_cant_learn=0x7f060643;
	public static final int learning_complete=0x7f060644;
	public static final int learning_complete_something_else=0x7f060645;
	/**
	 * Name order does not follow value order. learning_complete_something_else is 0x7f060645, this
	 * entry is 0x7f0606fe, and learning_complete_try two entries below drops back to 0x7f060646.
	 */
	public static final int learning_complete_text=0x7f0606fe;
	public static final int learning_complete_ticker=0x7f0606ff;
	public static final int learning_complete_title_format=0x7f060700;
	public static final int learning_complete_try=0x7f060646;
	public static final int learning_complete_try_later=0x7f060647;
	public static final int learning_have_an_idea=0x7f060648;
	public static final int learning_html_complete_footer=0x7f060701;
	public static final int learning_html_complete_title=0x7f060702;
	public static final int learning_html_progress_footer=0x7f060703;
	public static final int learning_html_progress_title=0x7f060704;
	public static final int learning_pay=0x7f060649;
	public static final int learning_pay_noprice=0x7f06064a;
	public static final int learning_progress=0x7f06064b;
	public static final int learning_progress_idle=0x7f06064c;
	public static final int learning_progress_no_description=0x7f06064d;
	public static final int learning_progress_ticker=0x7f060705;
	public static final int learning_progress_title=0x7f060706;
	/**
	 * The learning_push_ entries have plain names like the events_push_ notepad and notification
	 * entries, with no _Label or _Event part.
	 */
	public static final int learning_push_accept=0x7f06064e;
	public static final int learning_push_cancel=0x7f06064f;
	public static final int learning_push_notepad_description=0x7f060650;
	public static final int learning_push_notepad_title=0x7f060651;
	/**
	 * Last entry of the class. A new name that sorts after learning_push_notification_text goes
	 * here. Changing or adding a value requires recompiling every class that reads these
	 * constants, because the values are inlined into them.
	 */
	public static final int learning_push_notification_text=0x7f060652;
}
