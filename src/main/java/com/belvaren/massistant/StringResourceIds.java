/*
 * Gives fixed integer identifiers for the program's string resources a readable name each, one
 * public static final int per entry, inside a final class with no methods and no instance fields.
 * Each initializer is an int literal, so every field is a compile-time constant that javac copies
 * into any class that reads it. Callers therefore hold the number itself rather than a reference
 * back into this class. Nothing here computes, checks or looks up anything; the class only names
 * numbers, and all use of them happens in code that reads these fields.
 */
package com.belvaren.massistant;

// Constant string resource identifiers.
public final class StringResourceIds {
	/**
	 * Names follow a pattern of prefix, upper-case token and suffix, but the name does not predict
	 * the value. This event id is 2131165248, while the label on the next line is 2131165686, 438
	 * higher. An id must therefore be read from its own field and never derived by adding an
	 * offset to a neighbour's value.
	 */
	public static final int about_me_NOVYYNET_Eventc70270acd2454dce932988fdc6b791a7=2131165248;
	public static final int about_me_NOVYYNET_Label=2131165686;
	
	/**
	 * Ids within one group can lie far apart. This event is 2131165275 and its label is
	 * 2131166352, a gap of 1077, so a numeric range taken from one member of a group does not
	 * cover the others.
	 */
	public static final int about_me_BUDUUCHITSYA_Event45020ee2b43e4d4899258758a88c0e4f=2131165275;
	public static final int about_me_BUDUUCHITSYA_Label=2131166352;
	
	/**
	 * Of the three REVIEW entries, the label 2131165906 is the smallest, below the events at
	 * 2131165982 and 2131166534. Numeric order does not follow declaration order even inside one
	 * group, so comparing ids cannot recover which entry is the label.
	 */
	public static final int about_me_REVIEW_Event1d1fdc62672244eb95a5958f14a5b169=2131165982;
	public static final int about_me_REVIEW_Eventee7af3641c2b41b1ad2fa53b73b02964=2131166534;
	public static final int about_me_REVIEW_Label=2131165906;
	
	/**
	 * Eleven event fields share the CHEMUUCHITSYA token and differ only in their hexadecimal
	 * suffix. That suffix is part of the Java identifier, so a caller must spell all of it. A
	 * misspelt suffix is a compile error, not a silently wrong id.
	 */
	public static final int about_me_CHEMUUCHITSYA_Event0173c88375c841d290ad16ff28ef7864=2131165723;
	public static final int about_me_CHEMUUCHITSYA_Event06b1bfaf52b2495eb8702b279effef51=2131166655;
	public static final int about_me_CHEMUUCHITSYA_Event24840dd31f714a5eba79029baf8c1ac4=2131165666;
	public static final int about_me_CHEMUUCHITSYA_Event2b86ca4b202841069efb4f25cdacfca6=2131166624;
	public static final int about_me_CHEMUUCHITSYA_Event3e519725925f454a991617e43a9a8446=2131165444;
	public static final int about_me_CHEMUUCHITSYA_Event529958087aa44aa89c3652075df5b781=2131166211;
	public static final int about_me_CHEMUUCHITSYA_Event63f4b3d4b0e4431697e9d8155baa2922=2131166240;
	public static final int about_me_CHEMUUCHITSYA_Event75d8553069764e658b927a093ed6c76b=2131166469;
	public static final int about_me_CHEMUUCHITSYA_Event7a9160244e614fcbafb1e6e33f8ebe51=2131166686;
	public static final int about_me_CHEMUUCHITSYA_Eventce17b005ce3649f38a528201a609d9ee=2131166513;
	public static final int about_me_CHEMUUCHITSYA_Evente3ce9d0879cb4e639758da62d8360a48=2131166286;
	
	/**
	 * The ActionParams suffix matches none of the eleven event suffixes above it. Nothing in the
	 * naming ties this entry, 2131166541, to one particular event of the group.
	 */
	public static final int about_me_CHEMUUCHITSYA_ActionParams039764965146473780be0e8621cda66d=2131166541;
	
	public static final int about_me_CHEMUUCHITSYA_Label=2131165283;
	
	/**
	 * Label, ToSpeech, ActionParams and Event are only pieces of identifiers, and the class
	 * attaches no behaviour to them. The ToSpeech id below, 2131166638, is an ordinary int like
	 * the two event ids before it, and a caller picks it only by naming it.
	 */
	public static final int about_me_CURRENTVERSION_Event4a25fde0cd47407d8a5aed8b520b45af=2131165817;
	public static final int about_me_CURRENTVERSION_Event6973e3af09344c8aaf69a87fa06366c1=2131165565;
	
	public static final int about_me_CURRENTVERSION_Label=2131166398;
	
	public static final int about_me_CURRENTVERSION_ToSpeech=2131166638;
	
	/**
	 * Each field is a constant expression, so it may serve as a case label in a switch on an int.
	 * If two fields with equal values were used as labels in the same switch, that switch would
	 * fail to compile, so a duplicated id there is caught at build time.
	 */
	public static final int about_me_POZHELANIE_Eventb355b891e8bc4409a37b3c3eb3b0ca5d=2131166716;
	public static final int about_me_POZHELANIE_Eventfead8de3d10a4793b0414fd46a70bbe7=2131166090;
	
	public static final int about_me_POZHELANIE_ActionParamsdab7e8a9369d4ffea47da5f7637b6d1a=2131165607;
	
	public static final int about_me_POZHELANIE_Label=2131165295;
	
	/**
	 * This group holds one event and one label, while others hold up to eleven events. The class
	 * has no array or list that collects a group, so code that needs all of a group's ids must
	 * name each field itself.
	 */
	public static final int about_me_PREDLOZHENIE_Event9c4b0d4db83a4fe48c845102d2b910b7=2131165471;
	public static final int about_me_PREDLOZHENIE_Label=2131166515;
	
	/**
	 * Events here are declared in ascending order of their hexadecimal suffix, not of their
	 * values. The four OSEBE ids read 2131166605, 2131166248, 2131165533 and 2131166590 in
	 * declaration order.
	 */
	public static final int about_me_OSEBE_Event008f760fa57c4c39a67f22b9f9d4d345=2131166605;
	public static final int about_me_OSEBE_Event9e1ee18adba9440c8f5094d89022798d=2131166248;
	public static final int about_me_OSEBE_Eventabf7f9510543466face071612f6f32e1=2131165533;
	public static final int about_me_OSEBE_Eventb7503d2510b64403a96b00cac4518457=2131166590;
	public static final int about_me_OSEBE_Label=2131166260;
	
	/**
	 * Here the ActionParams entry comes after the label, whereas in the CHEMUUCHITSYA and
	 * POZHELANIE groups it comes before. Declaration order inside the class means nothing to the
	 * compiler, so entries can be moved without changing any value.
	 */
	public static final int about_me_OSEBE_ActionParamsfe0173d88fe84bffbe5a400b85a36965=2131165499;
	
	/**
	 * This group declares nine events and no field ending in _Label. Source that names
	 * about_me_MMOSEBEBEZMIKROFONA_Label would not compile, because no such field exists in this
	 * class.
	 */
	public static final int about_me_MMOSEBEBEZMIKROFONA_Event0663d35bdcfc4c24bcdf0d4e9bcaaa8d=2131165529;
	public static final int about_me_MMOSEBEBEZMIKROFONA_Event140d7d85113b4578ae637eb59b68ec42=2131165740;
	public static final int about_me_MMOSEBEBEZMIKROFONA_Event1d472a9339f94a91ba5f693ca94a259b=2131166697;
	public static final int about_me_MMOSEBEBEZMIKROFONA_Event6ddbfed7173a4f3eb40650c525182fea=2131165535;
	public static final int about_me_MMOSEBEBEZMIKROFONA_Event94a9421dbd3d4baea19d90ed022c2990=2131166607;
	public static final int about_me_MMOSEBEBEZMIKROFONA_Eventa4b51a9b439b43fdb2a4ad57c63a5662=2131165785;
	public static final int about_me_MMOSEBEBEZMIKROFONA_Eventf338601e63ee4979b21732445c65e4c6=2131166300;
	public static final int about_me_MMOSEBEBEZMIKROFONA_Eventfdb43db76d9944138fcabf2799d68474=2131166207;
	public static final int about_me_MMOSEBEBEZMIKROFONA_Eventfe9c1a08efe348ccba422d19913ff0ee=2131166478;
	
	/**
	 * The suffix here is the single digit 2 rather than a long hexadecimal string. The value
	 * 2131165247 is one below the NOVYYNET event's 2131165248 and two below
	 * assistants_ASSISTENTY_DETALI_Event2's 2131165249. Neighbouring numbers do not link the names
	 * that hold them.
	 */
	public static final int about_me_MMOSEBE_Event2=2131165247;
	/**
	 * Eleven HELP events follow, then ten NOHELP events. The two sets differ by one token and
	 * their suffixes, and their counts differ. Pairing a HELP field with a NOHELP field by
	 * position would leave one HELP entry without a partner.
	 */
	public static final int about_me_MMOSEBESMIKROFONOM_HELP_Event12b8d8bdccd841f38482a5fc0c9ae2fb=2131165653;
	public static final int about_me_MMOSEBESMIKROFONOM_HELP_Event51d41cef09ea4177b4e8d0a70199131e=2131165999;
	public static final int about_me_MMOSEBESMIKROFONOM_HELP_Event53aa5b1113da4614898f65e8480ab05f=2131166170;
	public static final int about_me_MMOSEBESMIKROFONOM_HELP_Event5b654201487e4e488649d46574bec4da=2131165635;
	public static final int about_me_MMOSEBESMIKROFONOM_HELP_Event7ea0e8204c3541afacf95014734a5031=2131165315;
	public static final int about_me_MMOSEBESMIKROFONOM_HELP_Event9708c38c4a054ba6a23a65effe1767c3=2131166285;
	public static final int about_me_MMOSEBESMIKROFONOM_HELP_Eventac4d910408f54484951e8e87c15c3f36=2131166321;
	public static final int about_me_MMOSEBESMIKROFONOM_HELP_Eventbe046f4589224e35968518f731369e03=2131166256;
	public static final int about_me_MMOSEBESMIKROFONOM_HELP_Eventd5e632e6c0e74cf7b78e7ee09bca2e4f=2131165546;
	public static final int about_me_MMOSEBESMIKROFONOM_HELP_Eventd65a319dcd5b41e8a1d725918571e4fe=2131165732;
	public static final int about_me_MMOSEBESMIKROFONOM_HELP_Eventec252e7a1a85446cadfb75ea4cf669b6=2131165424;
	public static final int about_me_MMOSEBESMIKROFONOM_NOHELP_Event413f7d2631944faa898a73cf878263c5=2131165299;
	public static final int about_me_MMOSEBESMIKROFONOM_NOHELP_Event4db512ee9cef42d497dcdd5f0a5ec651=2131166371;
	public static final int about_me_MMOSEBESMIKROFONOM_NOHELP_Event5dd7330ec4b948b5b4537f7957d121f8=2131166029;
	public static final int about_me_MMOSEBESMIKROFONOM_NOHELP_Event71e46769f2b44d68badfceabc80b871a=2131166468;
	public static final int about_me_MMOSEBESMIKROFONOM_NOHELP_Eventb35c421b0bcf4143b8e88e01be8aad9e=2131166383;
	public static final int about_me_MMOSEBESMIKROFONOM_NOHELP_Eventb49fbadd435c4b34a5343c49cace2a58=2131166681;
	public static final int about_me_MMOSEBESMIKROFONOM_NOHELP_Eventb4ff4064e3c3492f80ecd84f88dcbb60=2131165527;
	public static final int about_me_MMOSEBESMIKROFONOM_NOHELP_Eventc5342c3f9675401d890f07a848286fa6=2131165567;
	public static final int about_me_MMOSEBESMIKROFONOM_NOHELP_Eventf1cf56ed48fc4618899ea5ceaf5f753a=2131165710;
	public static final int about_me_MMOSEBESMIKROFONOM_NOHELP_Eventf3a29497b30047bf8038e377bbafc537=2131166012;
	
	/**
	 * The GDE label, 2131166274, is larger than both of its event ids, 2131165685 and 2131166192.
	 * In the REVIEW group the label was the smallest, so the label's place in numeric order varies
	 * from group to group.
	 */
	public static final int about_me_GDE_Event6fad17f16e014c09bba06977ee3448af=2131165685;
	public static final int about_me_GDE_Eventfba893907622438da0199654a982c369=2131166192;
	public static final int about_me_GDE_Label=2131166274;
	
	/**
	 * The token KHOCHESH_LI_ANIMATSII itself contains underscores. Splitting these field names at
	 * underscores, for example after listing them by reflection, breaks this token into three
	 * pieces, whereas most tokens here stay whole.
	 */
	public static final int about_me_KHOCHESH_LI_ANIMATSII_Event0f560c3b561c44dbb93bdc380362d54a=2131166137;
	public static final int about_me_KHOCHESH_LI_ANIMATSII_Event675cc91dc76d4c0e81d9afe5c6fb8307=2131166563;
	public static final int about_me_KHOCHESH_LI_ANIMATSII_Label=2131166664;
	
	/**
	 * These two lower-case names carry no upper-case token and no suffix. Their values, 2131166723
	 * and 2131166293, run opposite to their declaration order.
	 */
	public static final int about_me_tell_about_friends=2131166723;
	public static final int about_me_start=2131166293;
	
	/**
	 * These two ids are consecutive, 2131165205 and 2131165206. The pattern holds for this pair
	 * only; other nearby names give no such guarantee, as the gaps within the groups above show.
	 */
	public static final int account_id=2131165205;
	public static final int account_text_password=2131165206;
	
	/**
	 * Java identifiers are case-sensitive, so addSN must be written with exactly this
	 * capitalisation. A reference spelt addSn would fail to compile rather than resolve to this
	 * field.
	 */
	public static final int addSN=2131166881;
	/**
	 * The P token group declares three events and a label, the same shape as the SORRY group that
	 * follows. The two groups' values are unrelated, and any code that treats them alike does so
	 * by naming each field.
	 */
	public static final int agreement_push_P_Event203c26ff77c1409cb07c54dc7cc7157a=2131166616;
	public static final int agreement_push_P_Event75d2bb3e952d4ca8bcec309c521c70fc=2131165835;
	public static final int agreement_push_P_Event9d881c8150404a9bb507cdb85ee2e189=2131165502;
	public static final int agreement_push_P_Label=2131166492;
	
	public static final int agreement_push_SORRY_Event86740a58c5ca4a0cb4ccb89461be951d=2131166273;
	public static final int agreement_push_SORRY_Event9cef69e789ce4ddaa6862e29029f7275=2131165773;
	public static final int agreement_push_SORRY_Eventa5ebbd9c3e1d40d292d99277b7c1bfa5=2131166316;
	public static final int agreement_push_SORRY_Label=2131166445;
	/**
	 * The notification text, ticker and title ids here are 2131166637, 2131166703 and 2131166401.
	 * These names look related, but their numbers are not in any fixed order, unlike the three
	 * notification_many_topics fields further down.
	 */
	public static final int agreement_push_notification_text=2131166637;
	public static final int agreement_push_notification_ticker=2131166703;
	public static final int agreement_push_notification_title=2131166401;
	
	/**
	 * CURRENTTIME has only a label and no event fields. A group's token may therefore stand for a
	 * single id.
	 */
	public static final int alarm_clock_CURRENTTIME_Label=2131166309;
	
	public static final int alarm_clock_INFORMIROVANIE_Event12c43b09651c4dcfa1a01982c41b194f=2131166656;
	public static final int alarm_clock_INFORMIROVANIE_Event9ff1f40648df4f928a66c6b6471604c1=2131165781;
	public static final int alarm_clock_INFORMIROVANIE_Eventef36c463c0c74c6c886e542ca81f84d1=2131166018;
	public static final int alarm_clock_INFORMIROVANIE_Label=2131166519;
	
	public static final int alarm_clock_OBAEST_Eventd0e2fa13f5f3435d864816dacb78462a=2131166675;
	public static final int alarm_clock_OBAEST_Eventdd380ec5f4e548ac99b44abeb76efbcc=2131166011;
	public static final int alarm_clock_OBAEST_Label=2131166299;
	
	/**
	 * BEZNOVOSTEY has two events and SNOVOSTYAMI, declared next, has three. The same two-and-three
	 * split appears again for the VTOROY tokens further down.
	 */
	public static final int alarm_clock_PERVYYDEYSTVIEBEZNOVOSTEY_Event79eaacf171f647a2b7fa8e80262aa076=2131165952;
	public static final int alarm_clock_PERVYYDEYSTVIEBEZNOVOSTEY_Event9209f915daae496dbf7d078005cacbe9=2131166333;
	public static final int alarm_clock_PERVYYDEYSTVIEBEZNOVOSTEY_Label=2131166277;
	
	public static final int alarm_clock_PERVYYDEYSTVIESNOVOSTYAMI_Event6ea0358238c040cab6b9e0ecb0eb6ef7=2131166634;
	public static final int alarm_clock_PERVYYDEYSTVIESNOVOSTYAMI_Event76f5294cfcae48e0a582da9ccd9cf33a=2131166188;
	public static final int alarm_clock_PERVYYDEYSTVIESNOVOSTYAMI_Eventdc0553dfd80642f7a6743c72e141f43e=2131166077;
	public static final int alarm_clock_PERVYYDEYSTVIESNOVOSTYAMI_Label=2131166684;
	
	/**
	 * OKNEODINRAZ and the following OKODINRAZ differ by just the two letters NE. They declare nine
	 * and eight events, with labels 2131165742 and 2131166621. Mixing up the two tokens compiles
	 * without complaint but yields the other group's ids.
	 */
	public static final int alarm_clock_PERVYYOKNEODINRAZ_Event549017fca33948f3ab715725ae7639f0=2131166530;
	public static final int alarm_clock_PERVYYOKNEODINRAZ_Event574b4b2219934f849db451f571d6c6ad=2131166342;
	public static final int alarm_clock_PERVYYOKNEODINRAZ_Event734a82ea00f1482da96ff2ee02425d9f=2131165487;
	public static final int alarm_clock_PERVYYOKNEODINRAZ_Event7d415b7b73f946dbae9d9d1efd03996f=2131166399;
	public static final int alarm_clock_PERVYYOKNEODINRAZ_Event7e69526282ce4350bc333e90210f5cee=2131166670;
	public static final int alarm_clock_PERVYYOKNEODINRAZ_Event887abb1f84314112b5b518a19baaf102=2131166315;
	public static final int alarm_clock_PERVYYOKNEODINRAZ_Eventa19b3cf8c3d8483aa993c088d14928a0=2131166225;
	public static final int alarm_clock_PERVYYOKNEODINRAZ_Eventd60f27fe2f814a4d8573c9f1dfabe12f=2131165870;
	public static final int alarm_clock_PERVYYOKNEODINRAZ_Eventdbc25d591f01451890edb6bc7d1df512=2131165452;
	public static final int alarm_clock_PERVYYOKNEODINRAZ_Label=2131165742;
	
	public static final int alarm_clock_PERVYYOKODINRAZ_Event04f51d8eabab45caad7d914273ac5d9f=2131165398;
	public static final int alarm_clock_PERVYYOKODINRAZ_Event12b7c951aac5452291a7194cef4bbc39=2131166089;
	public static final int alarm_clock_PERVYYOKODINRAZ_Event29a879631d3d4fb68c5e5dd19096eac4=2131165738;
	public static final int alarm_clock_PERVYYOKODINRAZ_Event5fce9f4720d240e28c4e1ddc3812c7a5=2131166100;
	public static final int alarm_clock_PERVYYOKODINRAZ_Event93c2fde9bf204b2d92756a5363d0c7f0=2131166564;
	public static final int alarm_clock_PERVYYOKODINRAZ_Eventec645672c23748a191be8973b32774ef=2131166368;
	public static final int alarm_clock_PERVYYOKODINRAZ_Eventf137028eafaa416c949ff93116eeb624=2131166479;
	public static final int alarm_clock_PERVYYOKODINRAZ_Eventf594ddca47a0497183dd5e84060a925d=2131166330;
	public static final int alarm_clock_PERVYYOKODINRAZ_Label=2131166621;
	
	/**
	 * OPISANIE has a label and no events. Its value, 2131165641, is one more than
	 * alarm_clock_PERVYYVYKLNETSIGNALA_Label's 2131165640, another adjacency between names the
	 * code does not otherwise connect.
	 */
	public static final int alarm_clock_PERVYYOPISANIE_Label=2131165641;
	
	/**
	 * A trailing 2 is part of the token, so OTMENAVYBORADNEY2 and OTMENAVYBORADNEY are separate
	 * groups of distinct fields. Their labels are 2131166127 and 2131165942.
	 */
	public static final int alarm_clock_PERVYYOTMENAVYBORADNEY2_Event31a429fe09f948f6978de75d62de5470=2131166711;
	public static final int alarm_clock_PERVYYOTMENAVYBORADNEY2_Event38d4bb632363454292263708a6ec56a7=2131165933;
	public static final int alarm_clock_PERVYYOTMENAVYBORADNEY2_Eventb6012316c3a64652966fe03ab7ec6551=2131166411;
	public static final int alarm_clock_PERVYYOTMENAVYBORADNEY2_Label=2131166127;
	
	public static final int alarm_clock_PERVYYOTMENAVYBORADNEY_Event0efd070722914015b6723f7d77cc723f=2131166400;
	public static final int alarm_clock_PERVYYOTMENAVYBORADNEY_Event26c12cbf647349c4905d123040b389c0=2131166550;
	public static final int alarm_clock_PERVYYOTMENAVYBORADNEY_Event56275c0948ca4273a4d87e9275e63ada=2131165480;
	public static final int alarm_clock_PERVYYOTMENAVYBORADNEY_Label=2131165942;
	
	/**
	 * The MELODII2 label is 2131165591 and the MELODII label, two groups later, is 2131165395. The
	 * version with the 2 is not numerically above the one without it.
	 */
	public static final int alarm_clock_PERVYYOTMENAVYBORAMELODII2_Event1a0af68656d8495a81f89dfa1a04a03e=2131165634;
	public static final int alarm_clock_PERVYYOTMENAVYBORAMELODII2_Event54cc64ce950144ef93073621fd91376a=2131166147;
	public static final int alarm_clock_PERVYYOTMENAVYBORAMELODII2_Eventa7a10b0fe6f84d1ca7b99fd0a0899550=2131165419;
	public static final int alarm_clock_PERVYYOTMENAVYBORAMELODII2_Label=2131165591;
	
	public static final int alarm_clock_PERVYYOTMENAVYBORAMELODII_Event36c75028b4c543a1b45e26654b2fe112=2131165754;
	public static final int alarm_clock_PERVYYOTMENAVYBORAMELODII_Event51c56e4dcce24932ba3f2876c0343b86=2131165318;
	public static final int alarm_clock_PERVYYOTMENAVYBORAMELODII_Event76818ea1dfb94db6b0561ca41459e99a=2131165437;
	public static final int alarm_clock_PERVYYOTMENAVYBORAMELODII_Label=2131165395;
	
	public static final int alarm_clock_PERVYYOTMENAVYBORASIGNALA2_Event159ae8f53cc9454dbe0354d6461ec894=2131165393;
	public static final int alarm_clock_PERVYYOTMENAVYBORASIGNALA2_Event46b5aff9e3d748a8be5d7a0d0413cc6e=2131166512;
	public static final int alarm_clock_PERVYYOTMENAVYBORASIGNALA2_Eventc0363b5026b34095a65ea45ddc6d39fc=2131165636;
	public static final int alarm_clock_PERVYYOTMENAVYBORASIGNALA2_Label=2131166543;
	
	public static final int alarm_clock_PERVYYOTMENAVYBORASIGNALA_Event1ca416abb1ce4210b3925ebc0d5f0604=2131166538;
	public static final int alarm_clock_PERVYYOTMENAVYBORASIGNALA_Eventac190624d9c4405bbc5b3f39fd9b7ef9=2131165965;
	public static final int alarm_clock_PERVYYOTMENAVYBORASIGNALA_Eventdef0fbfc8de640c2818ad979caf17972=2131165440;
	public static final int alarm_clock_PERVYYOTMENAVYBORASIGNALA_Label=2131165885;
	
	/**
	 * POVTOR2 declares three events and a label, like the other 2-suffixed groups around it. Its
	 * label, 2131165866, is not near any of its event values.
	 */
	public static final int alarm_clock_PERVYYPOVTOR2_Event105b4ebd60b84d7c87d484be0ba08087=2131165559;
	public static final int alarm_clock_PERVYYPOVTOR2_Event2527f39ec0bf408b8daa2a63c68f2e32=2131165646;
	public static final int alarm_clock_PERVYYPOVTOR2_Eventf007f5ea453b40ea8c8b398c71824f90=2131166713;
	public static final int alarm_clock_PERVYYPOVTOR2_Label=2131165866;
	
	public static final int alarm_clock_PERVYYSIGNAL2_Event15f134592c814d0fb9be43e6c083c83f=2131166500;
	public static final int alarm_clock_PERVYYSIGNAL2_Event644493d1603c48d384fd44f22ee61d09=2131165522;
	public static final int alarm_clock_PERVYYSIGNAL2_Eventb72ade9b886043c79798b578820d77a9=2131165463;
	public static final int alarm_clock_PERVYYSIGNAL2_Label=2131166495;
	
	/**
	 * SIGNAL and SIGNAL2 each hold three events and a label, with unrelated values. The first
	 * SIGNAL event, 2131165807, lies far from the first SIGNAL2 event, 2131166500.
	 */
	public static final int alarm_clock_PERVYYSIGNAL_Eventba1f95a013d94adaada0414e2684cee9=2131165807;
	public static final int alarm_clock_PERVYYSIGNAL_Eventefab4e924a7b4696b703a8913431c94f=2131165963;
	public static final int alarm_clock_PERVYYSIGNAL_Eventff161a28519a4cfa80f479e515132c36=2131165755;
	public static final int alarm_clock_PERVYYSIGNAL_Label=2131165544;
	
	/**
	 * Both VREMYA tokens have a label only. VREMYA2 is 2131165468 and VREMYA is 2131165698, so the
	 * 2-suffixed one is the lower id here.
	 */
	public static final int alarm_clock_PERVYYVREMYA2_Label=2131165468;
	public static final int alarm_clock_PERVYYVREMYA_Label=2131165698;
	
	/**
	 * VYKLESTSIGNAL has six events and VYKLNETSIGNALA has five. The second group's declarations
	 * continue past a blank line and a change of layout, and all five still belong to it by name
	 * alone.
	 */
	public static final int alarm_clock_PERVYYVYKLESTSIGNAL_Event4854efa3e11f41218e4bec4e77422a1e=2131166480;
	public static final int alarm_clock_PERVYYVYKLESTSIGNAL_Event5014699fb03e424e9a4c3fa812ed67b0=2131166226;
	public static final int alarm_clock_PERVYYVYKLESTSIGNAL_Event6b0fbbc0722b4b5885229067b532579b=2131166158;
	public static final int alarm_clock_PERVYYVYKLESTSIGNAL_Eventb614d4b0612b4b379a39a9867c8cda89=2131166243;
	public static final int alarm_clock_PERVYYVYKLESTSIGNAL_Eventbc0a31098ccd475fbe1f5efe607bd224=2131165545;
	public static final int alarm_clock_PERVYYVYKLESTSIGNAL_Eventf016e2cacb914283ad2fb68bf61efe3f=2131166265;
	public static final int alarm_clock_PERVYYVYKLESTSIGNAL_Label=2131166491;
	
	public static final int alarm_clock_PERVYYVYKLNETSIGNALA_Event22739919b60942fd90fed3aa79b67154=2131165962;
	public static final int alarm_clock_PERVYYVYKLNETSIGNALA_Event319dee7cd23d4589b91c9084b98dc83c=2131165757;

    /**
     * From here the declarations are written public final static, with spaces around the equals
     * sign. Java accepts modifiers in any order and ignores the spacing, so these fields behave
     * exactly like the ones above.
     */
    public final static  int alarm_clock_PERVYYVYKLNETSIGNALA_Event7c91a7bce99841cd98fc8624c87f3ff5 = 2131166680;
        public final static  int alarm_clock_PERVYYVYKLNETSIGNALA_Event7e259882fb29449dafb452cb02e45384 = 2131166434;
        public final static  int alarm_clock_PERVYYVYKLNETSIGNALA_Event9a8575f7d7d14ab1a87794551a320818 = 2131166588;
        public final static  int alarm_clock_PERVYYVYKLNETSIGNALA_Label = 2131165640;
    /**
     * The VTOROY groups repeat the tokens used with PERVYY. Every value differs from its PERVYY
     * counterpart, so swapping the prefix in a reference swaps the id.
     */
    public final static  int alarm_clock_VTOROYDEYSTVIEBEZNOVOSTEY_Event716b277bf8824791ab0885dee2cc3b3b = 2131165854;
        public final static  int alarm_clock_VTOROYDEYSTVIEBEZNOVOSTEY_Eventc2452cb608f74817857f846eac7b6c88 = 2131166021;
        public final static  int alarm_clock_VTOROYDEYSTVIEBEZNOVOSTEY_Label = 2131165768;
    public final static  int alarm_clock_VTOROYDEYSTVIESNOVOSTYAMI_Eventbf45b796380840e5b814540f26839e0a = 2131165981;
        public final static  int alarm_clock_VTOROYDEYSTVIESNOVOSTYAMI_Eventcb9d9812214b4276a3a8afd8c9f38909 = 2131165426;
        public final static  int alarm_clock_VTOROYDEYSTVIESNOVOSTYAMI_Eventd1169088616a46c794f013b63377d43f = 2131165960;
        public final static  int alarm_clock_VTOROYDEYSTVIESNOVOSTYAMI_Label = 2131166198;
    /**
     * The VTOROY groups do not mirror the PERVYY counts. OKNEODINRAZ has eight events here against
     * nine for PERVYY, and OKODINRAZ below has seven against eight. Code that walks both sets in
     * step must handle their different lengths.
     */
    public final static  int alarm_clock_VTOROYOKNEODINRAZ_Event0d7f334070a1479b9d3de4440884783c = 2131165796;
        public final static  int alarm_clock_VTOROYOKNEODINRAZ_Event10cd15db5ac64c00b0399883b69e2421 = 2131166074;
        public final static  int alarm_clock_VTOROYOKNEODINRAZ_Event2d6d8408a8614fddb0a57898b2e91f12 = 2131165442;
        public final static  int alarm_clock_VTOROYOKNEODINRAZ_Event47c4a6258d5940b7b53d5a1b90e66f74 = 2131166197;
        public final static  int alarm_clock_VTOROYOKNEODINRAZ_Event9376c503fdc84b668a4ee8cdce024851 = 2131165801;
        public final static  int alarm_clock_VTOROYOKNEODINRAZ_Eventc76973a25c3f43a399112ddf256819e1 = 2131166003;
        public final static  int alarm_clock_VTOROYOKNEODINRAZ_Evente748082f7833468db173485bebb95a20 = 2131165658;
        public final static  int alarm_clock_VTOROYOKNEODINRAZ_Eventf1651ea2e9f847af827a6fb363329a4a = 2131166356;
        public final static  int alarm_clock_VTOROYOKNEODINRAZ_Label = 2131165562;
    public final static  int alarm_clock_VTOROYOKODINRAZ_Event2760f78c99c14d2c82beefd238174490 = 2131166376;
        public final static  int alarm_clock_VTOROYOKODINRAZ_Event5c6bfcf5e01a4a738840774f4545eaca = 2131165920;
        public final static  int alarm_clock_VTOROYOKODINRAZ_Event6d525eb505ab43aa870f35d8253448c3 = 2131165681;
        public final static  int alarm_clock_VTOROYOKODINRAZ_Event85856e3923d94cacb2835f2fbfcdb488 = 2131165548;
        public final static  int alarm_clock_VTOROYOKODINRAZ_Event90cd2de582f9420e9b1497b8e1d68bf6 = 2131166302;
        public final static  int alarm_clock_VTOROYOKODINRAZ_Eventceb5fd71337940aea8b574873054e934 = 2131166194;
        public final static  int alarm_clock_VTOROYOKODINRAZ_Eventda4b8600915d493eb8aff49dd24e5a33 = 2131166696;
        public final static  int alarm_clock_VTOROYOKODINRAZ_Label = 2131165879;
    /**
     * VTOROYOPISANIE is a label alone, 2131166382, matching the label-only shape of
     * PERVYYOPISANIE.
     */
    public final static  int alarm_clock_VTOROYOPISANIE_Label = 2131166382;
    public final static  int alarm_clock_VTOROYOTMENAVYBORADNEY2_Event1ee48713bdc24a8f8d27d7505e9224b6 = 2131166124;
        public final static  int alarm_clock_VTOROYOTMENAVYBORADNEY2_Event457e88ed6a8a4a4c8d4da8a1a2040873 = 2131166326;
        public final static  int alarm_clock_VTOROYOTMENAVYBORADNEY2_Event75f1c43cb56143daa90c674c3d3b552f = 2131166574;
        public final static  int alarm_clock_VTOROYOTMENAVYBORADNEY2_Label = 2131166069;
    public final static  int alarm_clock_VTOROYOTMENAVYBORAMELODII2_Event4b0b17a6de6f458eafdc8576c0e7fcd0 = 2131165975;
        public final static  int alarm_clock_VTOROYOTMENAVYBORAMELODII2_Event4b594ee009c84221b4f8eccc5891d61a = 2131166105;
        public final static  int alarm_clock_VTOROYOTMENAVYBORAMELODII2_Event8343a1bd7bf7428ab5984234bf4a1c52 = 2131165566;
        public final static  int alarm_clock_VTOROYOTMENAVYBORAMELODII2_Label = 2131165878;
    public final static  int alarm_clock_VTOROYOTMENAVYBORASIGNALA2_Event2512c297a72d4cf6b176c2eb72f142c7 = 2131166535;
        public final static  int alarm_clock_VTOROYOTMENAVYBORASIGNALA2_Event78b47a6700c44af19eeac7745614419c = 2131165848;
        public final static  int alarm_clock_VTOROYOTMENAVYBORASIGNALA2_Eventa50fb20d1a5c4143b0ca28353c5835f4 = 2131166234;
        public final static  int alarm_clock_VTOROYOTMENAVYBORASIGNALA2_Label = 2131165862;
    public final static  int alarm_clock_VTOROYPOVTOR2_Event0a46017698594205a214a6e5a81d70a7 = 2131165449;
        public final static  int alarm_clock_VTOROYPOVTOR2_Event858be4a449c04140b50c16ca92b55030 = 2131166678;
        public final static  int alarm_clock_VTOROYPOVTOR2_Eventecbae0aa34f84d33bb8a6dc22bfa9863 = 2131165847;
        public final static  int alarm_clock_VTOROYPOVTOR2_Label = 2131166354;
    public final static  int alarm_clock_VTOROYSIGNAL2_Event1e7203c90fb04d5289144ed2314b7048 = 2131166614;
        public final static  int alarm_clock_VTOROYSIGNAL2_Event5025f526c47a48b6a2f05b1e2f520377 = 2131166332;
        public final static  int alarm_clock_VTOROYSIGNAL2_Eventdf6b98d947be4d6f87fdc63fdd923afa = 2131165510;
        public final static  int alarm_clock_VTOROYSIGNAL2_Label = 2131165624;
    /**
     * VTOROYVREMYA2 is a label alone, 2131165970.
     */
    public final static  int alarm_clock_VTOROYVREMYA2_Label = 2131165970;
    /**
     * VTOROYVYKLESTSIGNAL has six events and VTOROYVYKLNETSIGNALA has five. These two groups do
     * match their PERVYY counts, unlike the OKNEODINRAZ and OKODINRAZ groups.
     */
    public final static  int alarm_clock_VTOROYVYKLESTSIGNAL_Event10111ffacad14caeada59c86206ebc3c = 2131166719;
        public final static  int alarm_clock_VTOROYVYKLESTSIGNAL_Event36222e2366b045e9a973b0f8c4667b1e = 2131166641;
        public final static  int alarm_clock_VTOROYVYKLESTSIGNAL_Event68541e321f2242988d8332bd8716ff5c = 2131166114;
        public final static  int alarm_clock_VTOROYVYKLESTSIGNAL_Event75e2e4838e19485aa4f19947c4e3f16b = 2131165614;
        public final static  int alarm_clock_VTOROYVYKLESTSIGNAL_Event8118c1fd9cb64e4d9f787256deca0696 = 2131166319;
        public final static  int alarm_clock_VTOROYVYKLESTSIGNAL_Eventba73dc7c191b45bbbf1199a83efc2aac = 2131166121;
        public final static  int alarm_clock_VTOROYVYKLESTSIGNAL_Label = 2131165425;
    public final static  int alarm_clock_VTOROYVYKLNETSIGNALA_Event1ac773ba700d47059e8084a1e8d11299 = 2131165430;
        public final static  int alarm_clock_VTOROYVYKLNETSIGNALA_Event320cadb3cf8d488a91361e4488708572 = 2131165913;
        public final static  int alarm_clock_VTOROYVYKLNETSIGNALA_Event50a0db7a40b94088a5bb85c9ab07816c = 2131165287;
        public final static  int alarm_clock_VTOROYVYKLNETSIGNALA_Eventa69e53de733f4bd8aa455c46effb6968 = 2131165722;
        public final static  int alarm_clock_VTOROYVYKLNETSIGNALA_Eventf2b16abc40dc4c61aada5ccd32c07be0 = 2131165392;
        public final static  int alarm_clock_VTOROYVYKLNETSIGNALA_Label = 2131165978;
    /**
     * The news and events ids alternate: alarm1 news is 2131166724, alarm1 events 2131166725,
     * alarm2 news 2131166726 and alarm2 events 2131166727. Each events id is its news id plus one.
     * That holds for these four fields only, and the compiler does not enforce it.
     */
    public final static  int alarm_clock_alarm1_action_events = 2131166725;
        public final static  int alarm_clock_alarm1_action_news = 2131166724;
        public final static  int alarm_clock_alarm2_action_events = 2131166727;
        public final static  int alarm_clock_alarm2_action_news = 2131166726;
    /**
     * connect_P1 holds two events and a label, with a P1 token distinct from the P token of
     * agreement_push.
     */
    public final static  int alarm_clock_connect_P1_Event164f04a77edc4802aac24a28ea013c0f = 2131166178;
        public final static  int alarm_clock_connect_P1_Event9f2eb423b5364659909e3115bcc8e4d4 = 2131165360;
        public final static  int alarm_clock_connect_P1_Label = 2131166025;
    /**
     * push1 declares five entries, including notification_ticker. push2 below declares four and no
     * ticker field, so a reference to alarm_clock_push2_notification_ticker would not compile.
     */
    public final static  int alarm_clock_push1_notepad_description = 2131165968;
        public final static  int alarm_clock_push1_notepad_title = 2131165853;
        public final static  int alarm_clock_push1_notification_text = 2131166557;
        public final static  int alarm_clock_push1_notification_ticker = 2131166306;
        public final static  int alarm_clock_push1_notification_title = 2131166351;
    public final static  int alarm_clock_push2_notepad_description = 2131166594;
        public final static  int alarm_clock_push2_notepad_title = 2131165822;
        public final static  int alarm_clock_push2_notification_text = 2131166164;
        public final static  int alarm_clock_push2_notification_title = 2131166545;
    /**
     * alarm_message and alarm_message_to_speak are consecutive, 2131166922 and 2131166923.
     */
    public final static  int alarm_message = 2131166922;
        public final static  int alarm_message_to_speak = 2131166923;
    /**
     * The two default titles are consecutive, 2131166915 and 2131166916. They are two below
     * slider_alarm_cancel at 2131166917.
     */
    public final static  int alarm_push1_default_title = 2131166915;
        public final static  int alarm_push2_default_title = 2131166916;
    /**
     * P2 holds two events and a label, while P3 below holds one event and a label. Both are
     * separate from the connect_P1 token of alarm_clock.
     */
    public final static  int all_animations_push_connect_P2_Event754df6c47a144573830d18715194e18f = 2131166462;
        public final static  int all_animations_push_connect_P2_Event96c56f084f0f45a992efffe1f80e357b = 2131166604;
        public final static  int all_animations_push_connect_P2_Label = 2131165935;
    public final static  int all_animations_push_connect_P3_Event13b0c4cae6bc497dbf450e02a0c731f9 = 2131165684;
        public final static  int all_animations_push_connect_P3_Label = 2131165918;
    public final static  int all_animations_push_notepad_title = 2131166524;
        public final static  int all_animations_push_notification_ticker = 2131166343;
        public final static  int all_animations_push_notification_title = 2131166692;
    public final static  int amazon_payment_type_description = 2131166971;
    /**
     * The name and is a legal Java identifier because it is not a reserved word. It is used here
     * as an ordinary constant, 2131166931.
     */
    public final static  int and = 2131166931;
    public final static  int animation_push_PP_Event06f09c97880f4d25bfd9a33fe97d559d = 2131165665;
        public final static  int animation_push_PP_Eventfbc5a561c6be4b5cb7bb98c3def8acd3 = 2131165409;
        public final static  int animation_push_PP_Label = 2131166430;
    public final static  int animation_push_START_Event98dc26e6995043ed97ca65bc875c8def = 2131165772;
        public final static  int animation_push_START_Eventc56d2d2a0c5945288eb45ab8e5e97d82 = 2131165319;
        public final static  int animation_push_START_Eventcce573ac676249fc95815397dad32e27 = 2131165386;
        public final static  int animation_push_START_Label = 2131166708;
    public final static  int animation_push_notification_text = 2131166640;
        public final static  int animation_push_notification_ticker = 2131165389;
        public final static  int animation_push_notification_title = 2131165643;
    /**
     * api_assistant_name_default is 2131165201 and api_level is 2131165246, both low in the range,
     * while api_profile_name_default is 2131166962. Sharing a prefix does not keep ids close
     * together.
     */
    public final static  int api_assistant_name_default = 2131165201;
        public final static  int api_level = 2131165246;
        public final static  int api_profile_name_default = 2131166962;
    /**
     * app_domain is 2131165197 and app_name is 2131165186. Declaration order here is alphabetical,
     * not numeric.
     */
    public final static  int app_domain = 2131165197;
        public final static  int app_name = 2131165186;
    public final static  int assistant_list_title = 2131166952;
    /**
     * Two names use the token ASSISTENTI and the rest use ASSISTENTY. The spellings differ by one
     * letter, so each must be written exactly as declared. The event here ends in 3, not in a
     * hexadecimal suffix.
     */
    public final static  int assistants_ASSISTENTI_Event3 = 2131166820;
        public final static  int assistants_ASSISTENTI_NET_NOINFORM_Event1 = 2131166748;
        public final static  int assistants_ASSISTENTY_DETALI_Event2 = 2131165249;
        public final static  int assistants_ASSISTENTY_NET_MIC_HELP_Event5fbe18f2e66e4cfd95b2dd50ac92e1d5 = 2131165399;
        public final static  int assistants_ASSISTENTY_NET_MIC_HELP_Event7dec03c1968840bf8223c75e801efddf = 2131165414;
        public final static  int assistants_ASSISTENTY_NET_MIC_HELP_Event87ba55e531f74b01a92b71a0c50fed76 = 2131166008;
        public final static  int assistants_ASSISTENTY_NET_MIC_HELP_Event9f291bc409b4405890b583e162b5a1db = 2131165615;
        public final static  int assistants_ASSISTENTY_NET_MIC_NOHELP_INFORM_Event215dae4292e441188d07a99ce9a68d59 = 2131166523;
        public final static  int assistants_ASSISTENTY_NET_MIC_NOHELP_INFORM_Event8360e7e2f190450e9418d8c94632484b = 2131166236;
        public final static  int assistants_ASSISTENTY_NET_MIC_NOHELP_INFORM_Eventd201db03c4344344b63ed2ce105b8a63 = 2131166357;
        public final static  int assistants_ASSISTENTY_NET_NOMIC_INFORM_Event2101cc7d1570497c9dc5c5abf32218a7 = 2131166176;
        public final static  int assistants_ASSISTENTY_NET_NOMIC_INFORM_Event95f3899539b04617b1b4e3a9e3a43e51 = 2131165695;
        /**
         * SPISOK has only a ToSpeech entry, 2131166106, with no events or label.
         */
        public final static  int assistants_ASSISTENTY_SPISOK_ToSpeech = 2131166106;
        public final static  int assistants_ASSISTENT_DETALI_ZAGRUZHENY_Event704d199bc7da4529831c0ec0c77bff89 = 2131165650;
        public final static  int assistants_ASSISTENT_DETALI_ZAGRUZHENY_Event73116a1e57434f019afdc07626c20bbf = 2131166555;
    public final static  int assistants_CHEMODANYNUZHENINET_Event4517ae154e0249d897f862f7466a8587 = 2131165465;
        public final static  int assistants_CHEMODANYNUZHENINET_Label = 2131166659;
    /**
     * The CONFLICT_ASSISTANT_SUITE event and label are consecutive, 2131166779 and 2131166780.
     */
    public final static  int assistants_CONFLICT_ASSISTANT_SUITE_Eventc569c64de3ee4732a55a0ea26923e01f = 2131166779;
        public final static  int assistants_CONFLICT_ASSISTANT_SUITE_Label = 2131166780;
    /**
     * Cant_reach mixes case within one name, and every reference must match it letter for letter.
     */
    public final static  int assistants_Cant_reach = 2131166402;
    public final static  int assistants_INFORMIROVANIE_Event1c341b0624a747dcb4eb78b6923440c0 = 2131165593;
        public final static  int assistants_INFORMIROVANIE_Eventb2cae7d048c948fcaf2c4034ddb23bcf = 2131165775;
        public final static  int assistants_INFORMIROVANIE_Label = 2131165637;
    /**
     * NEOPLATIL comes in four variants. MIC_HELP has four events, MIC_NOHELP_INFORM three,
     * NOINFORM one and NOMIC_INFORM two, and each variant ends in its own label. PEREEZDNOK below
     * repeats this exact shape.
     */
    public final static  int assistants_NEOPLATIL_MIC_HELP_Event8061da9b24c34b2d9f6cb10214951092 = 2131166091;
        public final static  int assistants_NEOPLATIL_MIC_HELP_Event98698ebee4f14ceb93e331881244bc42 = 2131166666;
        public final static  int assistants_NEOPLATIL_MIC_HELP_Event9ac915d5a41c406a913bef4bd285b6d2 = 2131165821;
        public final static  int assistants_NEOPLATIL_MIC_HELP_Eventbf83a969825c4c78999b2646e7743cb0 = 2131165523;
        public final static  int assistants_NEOPLATIL_MIC_HELP_Label = 2131165596;
    public final static  int assistants_NEOPLATIL_MIC_NOHELP_INFORM_Event08cc61cc448d4301a8f15e8febf5c380 = 2131166662;
        public final static  int assistants_NEOPLATIL_MIC_NOHELP_INFORM_Event3f48ff3b892f435b966ccbc3ff69d1a1 = 2131166307;
        public final static  int assistants_NEOPLATIL_MIC_NOHELP_INFORM_Event96cff853994f4dbcbd0f32df00afec16 = 2131165778;
        public final static  int assistants_NEOPLATIL_MIC_NOHELP_INFORM_Label = 2131165455;
    public final static  int assistants_NEOPLATIL_NOINFORM_Event1 = 2131166749;
        public final static  int assistants_NEOPLATIL_NOINFORM_Label = 2131166440;
    public final static  int assistants_NEOPLATIL_NOMIC_INFORM_Eventb6e695504e7943c68149750c1186157f = 2131165799;
        public final static  int assistants_NEOPLATIL_NOMIC_INFORM_Eventc474459ea154494686739854f438f970 = 2131166466;
        public final static  int assistants_NEOPLATIL_NOMIC_INFORM_Label = 2131165384;
    /**
     * The Event2 fields here step by two: ASSISTENTY_DETALI is 2131165249, OPLACHENALI 2131165251,
     * PEREDPODTVERGENIEM 2131165253 and POKUPKA 2131165255.
     */
    public final static  int assistants_OPLACHENALI_Event2 = 2131165251;
        public final static  int assistants_PEREDPODTVERGENIEM_Event2 = 2131165253;
        /**
         * PEREEZDNOK matches NEOPLATIL's four-variant layout field for field, with four, three,
         * one and two events and one label per variant. None of its values repeat NEOPLATIL's.
         */
        public final static  int assistants_PEREEZDNOK_MIC_HELP_Event1c362df0cf63467297423c221f78399d = 2131166540;
        public final static  int assistants_PEREEZDNOK_MIC_HELP_Event7b54937b7fd04b8997a1112d27f3ea00 = 2131166350;
        public final static  int assistants_PEREEZDNOK_MIC_HELP_Eventa158661750b24abbab9f8718a84b8dfb = 2131165412;
        public final static  int assistants_PEREEZDNOK_MIC_HELP_Eventa3a446c87bec4b63a7e83baa098c6b76 = 2131166245;
        public final static  int assistants_PEREEZDNOK_MIC_HELP_Label = 2131166412;
    public final static  int assistants_PEREEZDNOK_MIC_NOHELP_INFORM_Event89dbfbcc30ab4622be04d51e6c78db2b = 2131166596;
        public final static  int assistants_PEREEZDNOK_MIC_NOHELP_INFORM_Eventbb9e70b7f256402e993fa4930a5603ca = 2131165729;
        public final static  int assistants_PEREEZDNOK_MIC_NOHELP_INFORM_Eventc4dbcc54c9554592827dcb36cf87fb80 = 2131166450;
        public final static  int assistants_PEREEZDNOK_MIC_NOHELP_INFORM_Label = 2131166481;
    public final static  int assistants_PEREEZDNOK_NOINFORM_Event1 = 2131166750;
        public final static  int assistants_PEREEZDNOK_NOINFORM_Label = 2131165905;
    public final static  int assistants_PEREEZDNOK_NOMIC_INFORM_Event7ad20f4b4e51498b80b76d96b9e89250 = 2131165644;
        public final static  int assistants_PEREEZDNOK_NOMIC_INFORM_Eventd1cf1263d46740bdacacda86f318bd47 = 2131165475;
        public final static  int assistants_PEREEZDNOK_NOMIC_INFORM_Label = 2131165867;
    /**
     * PEREEZDOK differs from PEREEZDNOK by the letter N. Its variants declare a label only for
     * MIC_HELP, so references such as assistants_PEREEZDOK_NOINFORM_Label do not exist and would
     * not compile.
     */
    public final static  int assistants_PEREEZDOK_MIC_HELP_Event12dfca797456458783dda5f06065bea7 = 2131165500;
        public final static  int assistants_PEREEZDOK_MIC_HELP_Event80d865cf01794ca1b054288905598302 = 2131166002;
        public final static  int assistants_PEREEZDOK_MIC_HELP_Event9cb7fe500bc848978a26f7870c60015b = 2131165955;
        public final static  int assistants_PEREEZDOK_MIC_HELP_Eventc09d905f09c1468da097f03dcab289ab = 2131165950;
        public final static  int assistants_PEREEZDOK_MIC_HELP_Label = 2131166133;
    public final static  int assistants_PEREEZDOK_MIC_NOHELP_INFORM_Event3d670924f55b463bab41761d3b0e55b6 = 2131165701;
        public final static  int assistants_PEREEZDOK_MIC_NOHELP_INFORM_Event87ec7c120b8f46a196101b32216fd1f4 = 2131165454;
        public final static  int assistants_PEREEZDOK_MIC_NOHELP_INFORM_Evente4cf3c2ec020403eb3c063718da0ddc6 = 2131166349;
        public final static  int assistants_PEREEZDOK_NOINFORM_Event1 = 2131166751;
        public final static  int assistants_PEREEZDOK_NOMIC_INFORM_Event1c753fb4d24440ef85af03143659550b = 2131165639;
        public final static  int assistants_PEREEZDOK_NOMIC_INFORM_Event8dc2a14e8462487c86823755e6d62c91 = 2131165882;
    /**
     * These two event names differ only in their last two characters, e22 and e23. Their values
     * are consecutive, 2131166553 and 2131166554. The group's label is named Label2 rather than
     * Label.
     */
    public final static  int assistants_PEREEZD_Event9de58f904e8d42899b5e1b6782a4178e22 = 2131166553;
        public final static  int assistants_PEREEZD_Event9de58f904e8d42899b5e1b6782a4178e23 = 2131166554;
        public final static  int assistants_PEREEZD_Label2 = 2131166281;
    /**
     * PODTVERZHDENIE has two label fields, Known_Label at 2131166839 and Label at 2131166586. A
     * caller must pick between them by name.
     */
    public final static  int assistants_PODTVERZHDENIE_Event73e5956703cb41118a1c8fde65cda033 = 2131165586;
        public final static  int assistants_PODTVERZHDENIE_Eventd2ad04be628c4f1c90790638f336bdb2 = 2131165534;
        public final static  int assistants_PODTVERZHDENIE_Known_Label = 2131166839;
        public final static  int assistants_PODTVERZHDENIE_Label = 2131166586;
    public final static  int assistants_POKUPKA_Event2 = 2131165255;
    /**
     * TEMAISCHERPANA appears again under notebook_units with other values. The same token under
     * different prefixes gives unrelated ids.
     */
    public final static  int assistants_TEMAISCHERPANA_MIC_HELP_Event096cca7c7f714c3c9dcbf332b1fdf705 = 2131166232;
        public final static  int assistants_TEMAISCHERPANA_MIC_HELP_Event16b42c533efd49e0b2118eff8af0eb70 = 2131166706;
        public final static  int assistants_TEMAISCHERPANA_MIC_HELP_Eventa758d13c2fc646838c0d0d5f93f7fc00 = 2131166609;

  /**
   * Two-space indentation and spaces around the equals sign do not change these declarations.
   * STARTOK and START are separate groups: STARTOK has four events and START has five.
   */
  public static final int notebook_units_STARTOK_Eventa13cfc8c76da490f965fcc37a4445494 = 2131165743;
  public static final int notebook_units_STARTOK_Eventbc32018c10d94a8593010fc94bf3f250 = 2131165540;
  public static final int notebook_units_STARTOK_Eventc555ce8d77474c1580bc802daa3fd115 = 2131166067;
  public static final int notebook_units_STARTOK_Eventd6e293694fb146998d17becabb115a56 = 2131165996;
  public static final int notebook_units_STARTOK_Label = 2131165816;
  public static final int notebook_units_START_Event22b5c45a2f884544b932af4135054387 = 2131166506;
  public static final int notebook_units_START_Event348e04c019bb491e812b8eeb74fc3403 = 2131166576;
  public static final int notebook_units_START_Event3e850ef923624a44be3069585cfda434 = 2131166220;
  public static final int notebook_units_START_Eventa90ce6274d6a43c5abb0911910f538e7 = 2131165934;
  public static final int notebook_units_START_Eventa9d65237e41f4124af032dfa03a8e866 = 2131166453;
  public static final int notebook_units_START_Label = 2131165994;
  /**
   * The notebook_units TEMAISCHERPANA variants follow NEOPLATIL's shape of four, three, one and
   * two events, and here every variant also has a label. That differs from the assistants
   * PEREEZDOK groups.
   */
  public static final int notebook_units_TEMAISCHERPANA_MIC_HELP_Event4abeae2ed1934683807780fdcc4a0389 = 2131166426;
  public static final int notebook_units_TEMAISCHERPANA_MIC_HELP_Event689c2004634c4a9a97477f3175d0af82 = 2131166072;
  public static final int notebook_units_TEMAISCHERPANA_MIC_HELP_Event6b6e0110c23441128ffb34a02d6834b9 = 2131165266;
  public static final int notebook_units_TEMAISCHERPANA_MIC_HELP_Eventb6c662030d7a4e56a777da7eee743ddb = 2131166476;
  public static final int notebook_units_TEMAISCHERPANA_MIC_HELP_Label = 2131166532;
  public static final int notebook_units_TEMAISCHERPANA_MIC_NOHELP_INFORM_Eventa759e7657dcb429e9be022b261c75cee = 2131166546;
  public static final int notebook_units_TEMAISCHERPANA_MIC_NOHELP_INFORM_Eventd0c205baa85e48619e8467f035128d37 = 2131165661;
  public static final int notebook_units_TEMAISCHERPANA_MIC_NOHELP_INFORM_Eventf3580db2a01c41c5ab3299395ff9bc48 = 2131165980;
  public static final int notebook_units_TEMAISCHERPANA_MIC_NOHELP_INFORM_Label = 2131165737;
  public static final int notebook_units_TEMAISCHERPANA_NOINFORM_Event1 = 2131166773;
  public static final int notebook_units_TEMAISCHERPANA_NOINFORM_Label = 2131166026;
  public static final int notebook_units_TEMAISCHERPANA_NOMIC_INFORM_Event6dfb4de7d9a34d5caa9b53c1366e323e = 2131166562;
  public static final int notebook_units_TEMAISCHERPANA_NOMIC_INFORM_Event6e7ab955d6b44b7d889a538da27ccd51 = 2131166110;
  public static final int notebook_units_TEMAISCHERPANA_NOMIC_INFORM_Label = 2131165537;
  /**
   * The three notification_many_topics ids run in a row, 2131166983, 2131166984 and 2131166985,
   * for text, ticker and title. The other notification trios in the class do not keep such a run.
   */
  public static final int notes = 2131166880;
  public static final int notification_many_topics_text = 2131166983;
  public static final int notification_many_topics_ticker = 2131166984;
  public static final int notification_many_topics_title = 2131166985;
  /**
   * ABOUTOFFERWALL holds two events and a label, with values 2131165344, 2131166654 and
   * 2131166510.
   */
  public static final int offerwall_ABOUTOFFERWALL_Event2dbdff204d0840ccabf25f75cfd39a5b = 2131165344;
  public static final int offerwall_ABOUTOFFERWALL_Eventeedaa59f0f6c4c1da6720bf7ce185f03 = 2131166654;
  public static final int offerwall_ABOUTOFFERWALL_Label = 2131166510;
  /**
   * The Event2 ids for ACCEPTOFFER and WHICHOFFERS are consecutive, 2131165312 and 2131165313. The
   * CHECK_OFFERWALL_ENABLED Event2 field sits three above, at 2131165316.
   */
  public static final int offerwall_ACCEPTOFFER_Event2 = 2131165312;
  public static final int offerwall_ACCEPTOFFER_NOOFFERS_Event48a8fa6695be493fbfd6d030a23e53bc = 2131166257;
  public static final int offerwall_ACCEPTOFFER_NOOFFERS_Label = 2131165420;
  /**
   * HTML_RESULT has five events and a ToSpeech entry but no label field.
   */
  public static final int offerwall_HTML_RESULT_Event57b3c3e4b6fa47e698330c1d2f2dfba8 = 2131166418;
  public static final int offerwall_HTML_RESULT_Event5e16fea5227540e09042e68d4db2d17e = 2131165354;
  public static final int offerwall_HTML_RESULT_Eventc63d10ce0edf43ea95ff7adef6531f70 = 2131165718;
  public static final int offerwall_HTML_RESULT_Evente6aade5ca3b044318d336c34ed921366 = 2131165377;
  public static final int offerwall_HTML_RESULT_Eventfcde07e321bd40a1bf60af68c48690de = 2131165765;
  public static final int offerwall_HTML_RESULT_ToSpeech = 2131165662;
  public static final int offerwall_INFORMOFFERS_Eventbefb45f80e62435d99b3f348fde4a876 = 2131165988;
  public static final int offerwall_INFORMOFFERS_Eventd25d94ac27b24966a3bbd90dc75cd66d = 2131165826;
  public static final int offerwall_INFORMOFFERS_Label = 2131165747;
  public static final int offerwall_NOOFFERS_Eventb59ce52aec4d4d73a7c5fd8772a1e94e = 2131166474;
  public static final int offerwall_NOOFFERS_Eventd4db70bcf7cf4b64a0954e7e06b63c85 = 2131165642;
  public static final int offerwall_NOOFFERS_Label = 2131166101;
  public static final int offerwall_NOTACCEPTOFFER_Event20815c3ce3e74211a347fab07567bf62 = 2131165881;
  public static final int offerwall_NOTACCEPTOFFER_Label = 2131165441;
  public static final int offerwall_WHICHOFFERS_Event2 = 2131165313;
  public static final int offerwall_WHICHOFFERS_INFORMOFFERS_Event7ddd3e8ed430412287cf02b42cd27e96 = 2131166252;
  public static final int offerwall_WHICHOFFERS_INFORMOFFERS_Evente56714d1e74a4cd1b674c4b179d356c8 = 2131166646;
  public static final int offerwall_WHICHOFFERS_INFORMOFFERS_Label = 2131166475;
  /**
   * The lower-case offerwall message ids run without gaps from offerwall_error at 2131166730 to
   * offerwall_try_again at 2131166737. paid_offerwall_text at 2131166738 and
   * wallet_earn_more_via_getjar_1 at 2131166739 continue the run. One Event2 field with value
   * 2131165316 is declared between them.
   */
  public static final int offerwall_error = 2131166730;
  public static final int offerwall_getjar_CHECK_OFFERWALL_ENABLED_Event2 = 2131165316;
  public static final int offerwall_getjar_off = 2131166731;
  public static final int offerwall_getjar_off_anser = 2131166732;
  public static final int offerwall_go_back_to_wallet = 2131166733;
  public static final int offerwall_ok_try_again = 2131166734;
  public static final int offerwall_thank_you_try_again = 2131166735;
  public static final int offerwall_thank_you_wait_try_again = 2131166736;
  public static final int offerwall_try_again = 2131166737;
  public static final int paid_offerwall_text = 2131166738;
  public static final int paypal_payment_type_description = 2131166946;
  /**
   * The dialog ids cover 2131166924 to 2131166928, but alphabetical declaration scrambles them:
   * the ok button is 2131166926 and cancel is 2131166927.
   */
  public static final int pick_ringtone_dialog_title = 2131166924;
  public static final int pick_sound_dialog_cancel = 2131166927;
  public static final int pick_sound_dialog_ok = 2131166926;
  public static final int pick_sound_dialog_title = 2131166925;
  public static final int pick_sound_dialog_wait_text = 2131166928;
  /**
   * Five CONFLICT groups follow, each with two events and a label. The token after CONFLICT names
   * a pairing, and each pairing is a separate set of fields.
   */
  public static final int preloading_CONFLICT_ASSISTANT_ASSISTANT_Event221d25b9551542b6814c74a5920a3ed9 = 2131166460;
  public static final int preloading_CONFLICT_ASSISTANT_ASSISTANT_Event98f56b9907da4198864db3a615cceb1a = 2131165274;
  public static final int preloading_CONFLICT_ASSISTANT_ASSISTANT_Label = 2131166622;
  public static final int preloading_CONFLICT_ASSISTANT_SUITE_Event665951599f944519a952e3a13f2bd9a3 = 2131165478;
  /**
   * This event's suffix is the same as assistants_CONFLICT_ASSISTANT_SUITE's, yet its value is
   * 2131165987 against 2131166779. The prefix is part of the identifier, so a matching suffix
   * never means a matching id.
   */
  public static final int preloading_CONFLICT_ASSISTANT_SUITE_Eventc569c64de3ee4732a55a0ea26923e01f = 2131165987;
  public static final int preloading_CONFLICT_ASSISTANT_SUITE_Label = 2131166548;
  public static final int preloading_CONFLICT_SUITE_ASSISTANT_Event2d3ffa9ed61149ec92e664563c7545ed = 2131166348;
  public static final int preloading_CONFLICT_SUITE_ASSISTANT_Event81d44f3523eb4a89adf31b65d73f9d3d = 2131166571;
  public static final int preloading_CONFLICT_SUITE_ASSISTANT_Label = 2131166448;
  public static final int preloading_CONFLICT_SUITE_SUITE_Event234baf403d81436ebacbca3bb1295125 = 2131165671;
  public static final int preloading_CONFLICT_SUITE_SUITE_Event35dad7643a564b7dbdd9c14198c62b1b = 2131166022;
  public static final int preloading_CONFLICT_SUITE_SUITE_Label = 2131165423;
  public static final int preloading_CONFLICT_UPDATE_SUITE_Event53835733350f4a3abec89a8b73add63c = 2131165434;
  public static final int preloading_CONFLICT_UPDATE_SUITE_Eventfad95ed58b7d4d858f51e19c34180c30 = 2131166677;
  public static final int preloading_CONFLICT_UPDATE_SUITE_Label = 2131165850;
  /**
   * price_in_virtual_currency is 2131166950 and sits in a run with virtual_currency_name at
   * 2131166949, voice_list_item_event_title at 2131166951 and assistant_list_title at 2131166952.
   */
  public static final int price_in_virtual_currency = 2131166950;
  public static final int profile_unknown_value = 2131166957;
  /**
   * The prop fields use camelCase. Their ids are propName 2131166882, propDate 2131166883 and
   * propGirlName 2131166884, consecutive in an order that is not their declaration order.
   */
  public static final int propDate = 2131166883;
  public static final int propGirlName = 2131166884;
  public static final int propName = 2131166882;
  /**
   * push_services declares a notepad pair and a notification trio, like speech_push further down,
   * with its own values.
   */
  public static final int push_services_notepad_description = 2131165798;
  public static final int push_services_notepad_title = 2131166167;
  public static final int push_services_notification_text = 2131166125;
  public static final int push_services_notification_ticker = 2131166118;
  public static final int push_services_notification_title = 2131165697;
  /**
   * This block of 36 fields fills 2131165209 through 2131165244 with no gap and no repeat.
   * Alphabetical declaration hides this: the title label is 2131165209 and the last order-status
   * field is 2131165244.
   */
  public static final int renren_sdk_album_description_hint = 2131165220;
  public static final int renren_sdk_album_description_label = 2131165214;
  public static final int renren_sdk_album_location_hint = 2131165219;
  public static final int renren_sdk_album_location_label = 2131165213;
  public static final int renren_sdk_album_name_hint = 2131165218;
  public static final int renren_sdk_album_name_label = 2131165211;
  public static final int renren_sdk_album_visible_label = 2131165212;
  public static final int renren_sdk_cancel = 2131165216;
  public static final int renren_sdk_login = 2131165234;
  public static final int renren_sdk_long_status = 2131165228;
  public static final int renren_sdk_mobile_album = 2131165222;
  public static final int renren_sdk_object_init_error = 2131165230;
  public static final int renren_sdk_password = 2131165233;
  public static final int renren_sdk_pay_repair_btn_text = 2131165238;
  public static final int renren_sdk_pay_repair_order_amount = 2131165240;
  public static final int renren_sdk_pay_repair_order_bid = 2131165242;
  public static final int renren_sdk_pay_repair_order_des = 2131165243;
  public static final int renren_sdk_pay_repair_order_number = 2131165239;
  public static final int renren_sdk_pay_repair_order_status = 2131165244;
  public static final int renren_sdk_pay_repair_order_time = 2131165241;
  public static final int renren_sdk_pay_repair_overview = 2131165236;
  public static final int renren_sdk_pay_repair_remove_all = 2131165237;
  public static final int renren_sdk_photo_caption_hint = 2131165221;
  public static final int renren_sdk_publish_null_status_alert = 2131165231;
  public static final int renren_sdk_publish_status_hint = 2131165229;
  public static final int renren_sdk_status_cancel = 2131165227;
  public static final int renren_sdk_status_hint = 2131165223;
  public static final int renren_sdk_status_publish = 2131165226;
  public static final int renren_sdk_status_publish_failed = 2131165225;
  public static final int renren_sdk_status_publish_success = 2131165224;
  public static final int renren_sdk_submit = 2131165215;
  public static final int renren_sdk_title_label = 2131165209;
  public static final int renren_sdk_title_upload_label = 2131165210;
  public static final int renren_sdk_upload = 2131165217;
  public static final int renren_sdk_upload_photo_change_user = 2131165235;
  public static final int renren_sdk_username = 2131165232;
  /**
   * search_empty is 2131166902 and sendMail is 2131166906. The three ids between them belong to
   * sn_ fields, and subject_news at 2131166907 follows.
   */
  public static final int search_empty = 2131166902;
  public static final int sendMail = 2131166906;
  /**
   * NOVYYNET also appears under about_me. Under services_connect its event is 2131166774 and its
   * label 2131165941, unrelated to the about_me values.
   */
  public static final int services_connect_NOVYYNET_Event1 = 2131166774;
  public static final int services_connect_NOVYYNET_Label = 2131165941;
  /**
   * The seven setting ids run from 2131166887 to 2131166893 in the order email, girl name, user
   * name, gender, birthday, city and units, not in declaration order.
   */
  public static final int setting_birthday_user = 2131166891;
  public static final int setting_current_city = 2131166892;
  public static final int setting_email_user = 2131166887;
  public static final int setting_gender_user = 2131166890;
  public static final int setting_name_girl = 2131166888;
  public static final int setting_name_user = 2131166889;
  public static final int setting_units = 2131166893;
  /**
   * The eight share Event2 ids step by two from 2131165320 to 2131165334, from FBDOBAVIT through
   * VKPOST. Nothing in the class enforces that spacing.
   */
  public static final int share_FBDOBAVIT_Event2 = 2131165320;
  /**
   * Three LIMIT tokens join LIMIT directly to the preceding letters, while TVITER_LIMIT has an
   * underscore. Each group still holds two events and a label.
   */
  public static final int share_FBLIMIT_Event9a03255cf5e64646b9a271ac57e07ee4 = 2131166206;
  public static final int share_FBLIMIT_Evente2d15f77769d4941b33a1328be198dcc = 2131165647;
  public static final int share_FBLIMIT_Label = 2131166628;
  public static final int share_FBPOST_Event2 = 2131165322;
  public static final int share_OIDOBAVIT_Event2 = 2131165324;
  public static final int share_OILIMIT_Event338ea02cf6384a1ba9f9a45aed7ff70f = 2131165929;
  public static final int share_OILIMIT_Eventadd61f5e60b4442faa154eecfaf0a73d = 2131165717;
  public static final int share_OILIMIT_Label = 2131165469;
  public static final int share_OIPOST_Event2 = 2131165326;
  /**
   * OTPRAVKA holds three events and a label, the largest of the share groups.
   */
  public static final int share_OTPRAVKA_Event2f5bb180ad834e518a315d1ebe7682a5 = 2131166020;
  public static final int share_OTPRAVKA_Event48881220e30948f2ada87f6329415a36 = 2131165550;
  public static final int share_OTPRAVKA_Eventc373bbcae20f47c59b57122f3d3a1c13 = 2131166499;
  public static final int share_OTPRAVKA_Label = 2131166386;
  public static final int share_TVITERDOBAVIT_Event2 = 2131165328;
  public static final int share_TVITERPOST_Event2 = 2131165330;
  public static final int share_TVITER_LIMIT_Event430c50371b7e415b943917538ea5d411 = 2131165683;
  public static final int share_TVITER_LIMIT_Eventbd83851b22d842a0af83b71d7ad10e6a = 2131166030;
  public static final int share_TVITER_LIMIT_Label = 2131166533;
  public static final int share_VKDOBAVIT_Event2 = 2131165332;
  public static final int share_VKLIMIT_Event3881ae1c7580451a82d7ff5d3d4d6581 = 2131165901;
  public static final int share_VKLIMIT_Evente291e363b4dd406c9e70331eda89ffec = 2131166005;
  public static final int share_VKLIMIT_Label = 2131165946;
  public static final int share_VKPOST_Event2 = 2131165334;
  /**
   * slider_alarm_cancel and slider_alarm_snooze are 2131166917 and 2131166918, and slide_to_cancel
   * is 2131166921. The names are alike, but one is slide and the others slider, so each must be
   * spelt as declared.
   */
  public static final int slide_to_cancel = 2131166921;
  public static final int slider_alarm_cancel = 2131166917;
  public static final int slider_alarm_snooze = 2131166918;
  /**
   * The SMS confirmation format id is 2131167003, near the top of the values shown, next to
   * widget_alternative_link at 2131167004.
   */
  public static final int sms_payment_confirmation_message_summ_format = 2131167003;
  public static final int sms_payment_type_description = 2131166948;
  /**
   * NEPERVAYAPROBLEMA and PERVAYAPROBLEMA differ by the letters NE. Each has two events and a
   * label, and PREDLOZHISERVISY has three.
   */
  public static final int sn_errors_push_NEPERVAYAPROBLEMA_Eventdaa680a4c71f40869e1efba7e8db8b0f = 2131166520;
  public static final int sn_errors_push_NEPERVAYAPROBLEMA_Eventdf555f7cf6ab43ed8ba46fd548441772 = 2131165410;
  public static final int sn_errors_push_NEPERVAYAPROBLEMA_Label = 2131166153;
  public static final int sn_errors_push_PERVAYAPROBLEMA_Event1d0fdf085a2847308d0e64c63dfadb8c = 2131165744;
  public static final int sn_errors_push_PERVAYAPROBLEMA_Eventf1e27c8c0286476391fdc82c674afbf8 = 2131166704;
  public static final int sn_errors_push_PERVAYAPROBLEMA_Label = 2131165909;
  public static final int sn_errors_push_PREDLOZHISERVISY_Event46226240f2164944aa4992b2569ed46e = 2131165959;
  public static final int sn_errors_push_PREDLOZHISERVISY_Event4bf4a239bac949309303fd6fb3aa5616 = 2131165554;
  public static final int sn_errors_push_PREDLOZHISERVISY_Eventfa6dcdbf97114bbc95fedf19f93f8464 = 2131166406;
  public static final int sn_errors_push_PREDLOZHISERVISY_Label = 2131165797;
  public static final int sn_errors_push_notification_text = 2131166619;
  public static final int sn_errors_push_notification_ticker = 2131166159;
  public static final int sn_errors_push_notification_title = 2131165447;
  /**
   * Two of these five sn_ ids are 2131166811 and 2131166812, and the other three are 2131166903 to
   * 2131166905. Alphabetical order mixes the two runs.
   */
  public static final int sn_facebook = 2131166903;
  public static final int sn_odnoklassniki = 2131166811;
  public static final int sn_renren = 2131166904;
  public static final int sn_tweeter = 2131166905;
  public static final int sn_vkontakte = 2131166812;
  /**
   * social_provider_authorities is 2131165184, the lowest value among the ids near it such as
   * app_name at 2131165186.
   */
  public static final int social_provider_authorities = 2131165184;
  public static final int speech_connect_P1_Event6e1c4ecc1eee49eea527791d21a56d4e = 2131166525;
  public static final int speech_connect_P1_Event72fd34ffd9c846abbb724e4cbbcb2093 = 2131165346;
  public static final int speech_connect_P1_Label = 2131165741;
  /**
   * BALANCE_NO_MONEY and BALANCE_OK each hold three events and a label. The token difference is
   * the only thing that separates their names.
   */
  public static final int speech_push_BALANCE_NO_MONEY_Event024e412e5e4a45858313bb90d3d25938 = 2131165378;
  public static final int speech_push_BALANCE_NO_MONEY_Event21e6c3fdb669482698966f4a22234bc3 = 2131165728;
  public static final int speech_push_BALANCE_NO_MONEY_Event502d4b54b36e43dfa977f3072881bf28 = 2131166365;
  public static final int speech_push_BALANCE_NO_MONEY_Label = 2131165705;
  public static final int speech_push_BALANCE_OK_Event701bcab7371a48a7bf14afef9ade29cd = 2131165884;
  public static final int speech_push_BALANCE_OK_Event995d44abde5a481db57efbc1fd248289 = 2131166308;
  public static final int speech_push_BALANCE_OK_Eventda93603ea5f54fc8a246e8531f7f231e = 2131165735;
  public static final int speech_push_BALANCE_OK_Label = 2131166652;
  public static final int speech_push_CATALOG_NO_CONNECTION_Event2c792a9bed794e1590c21edf2fc064ef = 2131165493;
  public static final int speech_push_CATALOG_NO_CONNECTION_Label = 2131166093;
  public static final int speech_push_CATALOG_UNAVAILABLE_Event1 = 2131166775;
  public static final int speech_push_CATALOG_UNAVAILABLE_Label = 2131165777;
  /**
   * The speech_push Event2 ids do not keep one step: CHECK_BALANCE is 2131165336,
   * IS_CURRENT_VOICE_PURCHASED 2131165338, PURCHASE 2131165339 and SOUND_EXAMPLE_PREPARE
   * 2131165341.
   */
  public static final int speech_push_CHECK_BALANCE_Event2 = 2131165336;
  public static final int speech_push_DOWNLOADING_Event9e51ce6c21394fd19d9bf0003692d59d = 2131165462;
  public static final int speech_push_DOWNLOADING_Eventd51cf351e24643038bbf044978316aa9 = 2131165576;
  public static final int speech_push_DOWNLOADING_Label = 2131166581;
  public static final int speech_push_DOWNLOAD_Event28d5692810a042d28948aac6b700b173 = 2131166625;
  public static final int speech_push_DOWNLOAD_Event464d56dbeb4e48c1b315122c5cf007c0 = 2131166375;
  public static final int speech_push_DOWNLOAD_Eventf6ec2a91caf34b469c406c56dcba7612 = 2131165356;
  public static final int speech_push_DOWNLOAD_Label = 2131165448;
  public static final int speech_push_IS_CURRENT_VOICE_PURCHASED_Event2 = 2131165338;
  public static final int speech_push_NOT_PURCHASED_Event4cd7c29274444c70a65c173718c2e5bb = 2131166037;
  public static final int speech_push_NOT_PURCHASED_Event5e175caafd644fb981226fab8b24c8ea = 2131166461;
  public static final int speech_push_NOT_PURCHASED_Eventb131beee2f5f49bfab4231775fa86f74 = 2131166078;
  public static final int speech_push_NOT_PURCHASED_Evente22808051f7841b394e571f886835163 = 2131166508;
  public static final int speech_push_NOT_PURCHASED_Label = 2131166394;
  /**
   * Event1 fields cluster in two runs. The four NOINFORM ones under assistants are 2131166748 to
   * 2131166751. notebook_units, services_connect, this speech_push pair and the two wallet NOEXIT
   * ones run 2131166773 to 2131166778.
   */
  public static final int speech_push_OVER_Event1 = 2131166776;
  public static final int speech_push_OVER_Label = 2131166160;
  public static final int speech_push_PURCHASE_Event2 = 2131165339;
  /**
   * SOUND_EXAMPLE_PLAY holds four events and no label, next to a SOUND_EXAMPLE_PREPARE group that
   * has only an Event2 field.
   */
  public static final int speech_push_SOUND_EXAMPLE_PLAY_Event18da3100422d46a2a71174fec35a8fa1 = 2131166322;
  public static final int speech_push_SOUND_EXAMPLE_PLAY_Event25bb915d28b146fe9d5bd16682955646 = 2131165989;
  public static final int speech_push_SOUND_EXAMPLE_PLAY_Event630a79e0a95e4b37b21d89ee629b2121 = 2131166275;
  public static final int speech_push_SOUND_EXAMPLE_PLAY_Event8d7b75f882064a37a7409d6d3ae9a5fb = 2131165474;
  public static final int speech_push_SOUND_EXAMPLE_PREPARE_Event2 = 2131165341;
  public static final int speech_push_TEST_TTS_Eventc65d3c5cc2e94705800eddccca48e665 = 2131165498;
  public static final int speech_push_TEST_TTS_Eventf12ed71328f04a6785d758393e2937fc = 2131166665;
  public static final int speech_push_TEST_TTS_Label = 2131166182;
  public static final int speech_push_TTS_SETTINGS_Event0d6400de80244d4fa9de6241fc6c941f = 2131166239;
  public static final int speech_push_TTS_SETTINGS_Event675305f55f8f4d92839068dfc3132143 = 2131166058;
  public static final int speech_push_TTS_SETTINGS_Eventa329f2730e834dc9bc352187e1176e65 = 2131166034;
  public static final int speech_push_TTS_SETTINGS_Label = 2131166271;
  public static final int speech_push_VOICES_LIST_Event90ea7b235da149d1843b2750554b86eb = 2131165753;

  /**
   * The declarations return to the form without spaces around the equals sign, which has no effect
   * on the fields.
   */
  public static final int speech_push_VOICES_LIST_Eventc59aaa22212d46ae85c17bca70c4f0ee=2131165560;
  public static final int speech_push_VOICES_LIST_Label=2131165782;
  public static final int speech_push_VOICE_OK_Event782e5c6d6d454252bf80ee7a04faef82=2131166264;
  public static final int speech_push_VOICE_OK_Eventb8a8803fd6614e529fefc701c04e0562=2131165857;
  public static final int speech_push_VOICE_OK_Label=2131166254;
  public static final int speech_push_notepad_description=2131165911;
  public static final int speech_push_notepad_title=2131166023;
  public static final int speech_push_notification_text=2131165573;
  public static final int speech_push_notification_ticker=2131166224;
  public static final int speech_push_notification_title=2131166623;
  /**
   * voice_cancelled is 2131166813. The six store_buy lower-case ids that follow run 2131166814 to
   * 2131166819, and assistants_ASSISTENTI_Event3 continues the run at 2131166820.
   */
  public static final int speech_push_voice_cancelled=2131166813;
  /**
   * NETDENEG and NETSETI each hold two events and a label. The two Event2 fields after them are
   * 2131165343 and 2131165345.
   */
  public static final int store_buy_NETDENEG_Event51ba8b777d744b35908f34c9f18665c9=2131166145;
  public static final int store_buy_NETDENEG_Eventebd188957b3f452b86f8e733b4c43a2f=2131165791;
  public static final int store_buy_NETDENEG_Label=2131165861;
  public static final int store_buy_NETSETI_Event4afb91663bcb47d6a46be1929e7ac2db=2131166165;
  public static final int store_buy_NETSETI_Event8e6c8fb6a4dc4b96b4e7e4527e2c3e55=2131165971;
  public static final int store_buy_NETSETI_Label=2131166470;
  public static final int store_buy_OPLACHIVALILI_Event2=2131165343;
  public static final int store_buy_PROVERKABALANSA_Event2=2131165345;
  public static final int store_buy_changed_mind=2131166814;
  public static final int store_buy_lets_pay=2131166815;
  public static final int store_buy_mo_money_voice=2131166816;
  public static final int store_buy_no_money_assistant=2131166817;
  public static final int store_buy_no_money_skill=2131166818;
  public static final int store_buy_no_money_suite=2131166819;
  /**
   * stuff is 2131166879, continued by notes at 2131166880, addSN at 2131166881 and the prop fields
   * at 2131166882 to 2131166884. Names scattered across the class share one run of numbers.
   */
  public static final int stuff=2131166879;
  public static final int subject_news=2131166907;
  public static final int suite_description_format=2131166874;
  public static final int support_param_unknown=2131166963;
  /**
   * These six fields are declared alphabetically but split into two value ranges. Four sit at
   * 2131166998 to 2131167001 and two at 2131166866 and 2131166867.
   */
  public static final int svox_assets_dir=2131166999;
  public static final int svox_config_file_name=2131167001;
  public static final int svox_config_template=2131166866;
  public static final int svox_lic_file_name=2131167000;
  public static final int svox_ru=2131166867;
  public static final int svox_voice_dir=2131166998;
  /**
   * task_list_last is 2131166868 and task_list_abc is 2131166869. The two tasks_expand ids are
   * 2131166929 and 2131166930, with the field named and right after them at 2131166931.
   */
  public static final int task_list_abc=2131166869;
  public static final int task_list_last=2131166868;
  public static final int tasks_expand_description=2131166930;
  public static final int tasks_expand_title=2131166929;
  /**
   * Each of the five theme pairs has its title one below its text: girl is 2131165187 and
   * 2131165188, up to wallet at 2131165195 and 2131165196. These are five pairs in a row of ten.
   */
  public static final int theme_alarm_text=2131165192;
  public static final int theme_alarm_title=2131165191;
  public static final int theme_events_text=2131165194;
  public static final int theme_events_title=2131165193;
  public static final int theme_girl_text=2131165188;
  public static final int theme_girl_title=2131165187;
  public static final int theme_magazine_text=2131165190;
  public static final int theme_magazine_title=2131165189;
  public static final int theme_wallet_text=2131165196;
  public static final int theme_wallet_title=2131165195;
  /**
   * The three time_format ids are 2131166986 to 2131166988. The nine tost_error ids follow them at
   * 2131166989 to 2131166997, in declaration order.
   */
  public static final int time_format_hour=2131166986;
  public static final int time_format_min=2131166987;
  public static final int time_format_sec=2131166988;
  public static final int tost_error_audio=2131166989;
  public static final int tost_error_client=2131166990;
  public static final int tost_error_insufficient_permissions=2131166991;
  public static final int tost_error_network=2131166992;
  public static final int tost_error_network_timeout=2131166993;
  public static final int tost_error_no_match=2131166994;
  public static final int tost_error_recognizer_busy=2131166995;
  public static final int tost_error_server=2131166996;
  public static final int tost_error_speech_timeout=2131166997;
  /**
   * tts_db_path is 2131166862, while the nearby ids at 2131166866 to 2131166874 belong to
   * unrelated prefixes such as wardrobe and task_list.
   */
  public static final int tts_db_path=2131166862;
  /**
   * At 2131167009 this is the largest value declared near the end of the class. Integer.MAX_VALUE
   * minus 2131167009 is 16316638, so adding more than that to this id overflows an int.
   */
  public static final int twitter_large_post_message_postfix=2131167009;
  /**
   * pushmostnew and pushnew are separate tokens. pushmostnew has one P event, pushnew has two, and
   * each carries its own notification trio.
   */
  public static final int versions_pushmostnew_P_Event71190d38bd0f47428aa0b452bb0fe362=2131166603;
  public static final int versions_pushmostnew_P_Label=2131166227;
  public static final int versions_pushmostnew_notification_text=2131166094;
  public static final int versions_pushmostnew_notification_ticker=2131166282;
  public static final int versions_pushmostnew_notification_title=2131166291;
  public static final int versions_pushnew_P_Event7ab003bc91ca4891bc562aaa3caf9d78=2131165712;
  public static final int versions_pushnew_P_Eventdde5280ae0cb4dbcbd09a86c5933670d=2131166174;
  public static final int versions_pushnew_P_Label=2131166098;
  public static final int versions_pushnew_notification_text=2131165893;
  public static final int versions_pushnew_notification_ticker=2131165543;
  public static final int versions_pushnew_notification_title=2131165649;
  /**
   * virtual_currency_name is 2131166949, one below price_in_virtual_currency, though the two are
   * declared far apart.
   */
  public static final int virtual_currency_name=2131166949;
  public static final int voice_list_item_event_title=2131166951;
  /**
   * The voice_recognition ids are dialog message 2131166955, variants dialog 2131166956, missing
   * 2131166958, error 2131166959, speak 2131166960 and thinking 2131166961.
   */
  public static final int voice_recognition_dialog_message=2131166955;
  public static final int voice_recognition_error=2131166959;
  public static final int voice_recognition_is_missing=2131166958;
  public static final int voice_recognition_speak=2131166960;
  public static final int voice_recognition_thinking=2131166961;
  public static final int voice_recognition_variants_peak_dialog_message=2131166956;
  /**
   * voicesearch_market_link_froyo is 2131167007. wiki_url, at the end of the class, is one below
   * it at 2131167006.
   */
  public static final int voicesearch_market_link_froyo=2131167007;
  /**
   * Many wallet tokens come as a plain group and a NOEXIT group. The two are separate fields with
   * unrelated values, so dropping or adding _NOEXIT in a reference changes which id is read.
   */
  public static final int wallet_ABOUTWALLET_Eventdd218bcc261e45f8bf51bc07b85382b6=2131165819;
  public static final int wallet_ABOUTWALLET_Label=2131166168;
  public static final int wallet_BALANCE2_Event126b1ede1b884e30a27dcc8c55f2a528=2131166577;
  public static final int wallet_BALANCE2_Event4a7dbef94da446749f54d429071c77a7=2131166301;
  public static final int wallet_BALANCE2_Event9fd704e4afec4ab58e84c2e78baaf60c=2131166338;
  public static final int wallet_BALANCE2_Eventc754775aea8b434d918a44e3dd98422d=2131166259;
  public static final int wallet_BALANCE2_Eventeda1072ec6364d1c87040d7c4c51f904=2131166047;
  public static final int wallet_BALANCE2_Label=2131165693;
  public static final int wallet_BALANCE3_Event064d19751ed14b4b9fa208d33bf124be=2131165858;
  public static final int wallet_BALANCE3_Event4736a3dfb340412fbeff45531c11c674=2131165925;
  public static final int wallet_BALANCE3_Event568302ca24de48ce99bef6a532a1e131=2131166689;
  public static final int wallet_BALANCE3_Event7f26eb3366494e94aa60a6f1abd8c0b3=2131165505;
  public static final int wallet_BALANCE3_Eventd49738f73f5042be902ddbc79cc2fdbc=2131166592;
  public static final int wallet_BALANCE3_Label=2131165677;
  /**
   * The wallet Event2 ids share their number range with events that have hexadecimal suffixes.
   * BALANCE is 2131165347 and BALANCE_NOEXIT 2131165349, while wallet_TRYLATER's event at
   * 2131165351 lies between Event2 fields.
   */
  public static final int wallet_BALANCE_Event2=2131165347;
  public static final int wallet_BALANCE_NOEXIT2_Event4caf5888c9cd4e85bad9ad8ce5ccb295=2131165752;
  public static final int wallet_BALANCE_NOEXIT2_Eventc5bbb4097646484480e268353adcdb8f=2131165582;
  public static final int wallet_BALANCE_NOEXIT2_Eventd2aac85cfbdc44fbb54ed213de8a8ec7=2131165258;
  public static final int wallet_BALANCE_NOEXIT2_Eventefdbbdec7a874a30ad1ffd7cdf3a351a=2131165829;
  public static final int wallet_BALANCE_NOEXIT2_Label=2131166595;
  public static final int wallet_BALANCE_NOEXIT3_Event4d1ffdc51c504263b60a95c894a52b7c=2131166068;
  public static final int wallet_BALANCE_NOEXIT3_Event52bcd286b5014b349ebfd19ecff3101d=2131166660;
  public static final int wallet_BALANCE_NOEXIT3_Eventa45de281e3c34273af1e2a496405a624=2131166558;
  public static final int wallet_BALANCE_NOEXIT3_Eventc587172267bb4f2b8407e3d8192f0d9d=2131165489;
  public static final int wallet_BALANCE_NOEXIT3_Label=2131165623;
  public static final int wallet_BALANCE_NOEXIT_Event2=2131165349;
  public static final int wallet_CHECKBALANCE_Event2=2131165350;
  public static final int wallet_CHECKBALANCE_NOEXIT_Event2=2131165353;
  public static final int wallet_CHECKBALANCE_THANKS_Event2=2131165355;
  public static final int wallet_CONFIRMSUM_Event9f429c6447a54c608209fd44cc16d460=2131165632;
  public static final int wallet_CONFIRMSUM_Eventd59c88119e15418f8721d69798bea56c=2131165749;
  public static final int wallet_CONFIRMSUM_Label=2131166606;
  public static final int wallet_CONFIRMSUM_NOEXIT_Eventee636207d7a149ec8602ec18df02c478=2131165921;
  public static final int wallet_CONFIRMSUM_NOEXIT_Eventfe39aa75cb4b4c85b192ef56680629a1=2131166709;
  public static final int wallet_CONFIRMSUM_NOEXIT_Label=2131165508;
  public static final int wallet_EXPENDITURE2_Event1bac3fa668bd4aac97fc1b551ea32f59=2131165433;
  public static final int wallet_EXPENDITURE2_Event50ccd3861f644d578c74dd47186549c8=2131166073;
  public static final int wallet_EXPENDITURE2_Eventc09f7e947bfc4fbdb40ebd5383fb7190=2131165486;
  public static final int wallet_EXPENDITURE2_Label=2131165394;
  public static final int wallet_EXPENDITURE2_NOEXIT_Event40e8f130fee841aea05d3076b27cbba8=2131165406;
  public static final int wallet_EXPENDITURE2_NOEXIT_Event90ec0cbfe6e442378c7bbfb305fe26ae=2131165997;
  public static final int wallet_EXPENDITURE2_NOEXIT_Eventa6439cd55b594e538d2b49a6934a9a4c=2131165302;
  public static final int wallet_EXPENDITURE2_NOEXIT_Label=2131165930;
  /**
   * EXPENDITURE3NO, with no underscore, is a different token from EXPENDITURE3_NO. The first holds
   * hexadecimal-suffixed events and a label, and the second holds numbered events.
   */
  public static final int wallet_EXPENDITURE3NO_Event2a376abff0044ffa8f5220ee794cec0d=2131165910;
  public static final int wallet_EXPENDITURE3NO_Eventa610b50f43c946818a3a853bd477df3c=2131165611;
  public static final int wallet_EXPENDITURE3NO_Label=2131165557;
  public static final int wallet_EXPENDITURE3NO_NOEXIT_Event7902923af34e44b196329ca94c97a54d=2131165400;
  public static final int wallet_EXPENDITURE3NO_NOEXIT_Evente9b3c4ca172f4a379a363432b8ebec13=2131166413;
  public static final int wallet_EXPENDITURE3NO_NOEXIT_Label=2131166116;
  public static final int wallet_EXPENDITURE3YES_Event6057490ca36e4a059de9c141ad153a8e=2131165966;
  public static final int wallet_EXPENDITURE3YES_Event8b9804273db249f2a0ff6e5fbcb77254=2131165310;
  public static final int wallet_EXPENDITURE3YES_Label=2131166505;
  public static final int wallet_EXPENDITURE3YES_NOEXIT_Eventb3450979b9904676801e97889c0d74dd=2131166454;
  public static final int wallet_EXPENDITURE3YES_NOEXIT_Eventc6c47f5f986a411fbbb23451c94b6b43=2131165358;
  public static final int wallet_EXPENDITURE3YES_NOEXIT_Label=2131166096;
  /**
   * The numbered EXPENDITURE3 events are consecutive. The NOEXIT_NO ones run 2131166826 to
   * 2131166829 and the NO ones 2131166830 to 2131166833, each in Event1 to Event4 order.
   */
  public static final int wallet_EXPENDITURE3_NOEXIT_NO_Event1=2131166826;
  public static final int wallet_EXPENDITURE3_NOEXIT_NO_Event2=2131166827;
  public static final int wallet_EXPENDITURE3_NOEXIT_NO_Event3=2131166828;
  public static final int wallet_EXPENDITURE3_NOEXIT_NO_Event4=2131166829;
  public static final int wallet_EXPENDITURE3_NO_Event1=2131166830;
  public static final int wallet_EXPENDITURE3_NO_Event2=2131166831;
  public static final int wallet_EXPENDITURE3_NO_Event3=2131166832;
  public static final int wallet_EXPENDITURE3_NO_Event4=2131166833;
  public static final int wallet_EXPENDITURE_Event18320e70f67047c48a782cff9adee17d=2131166329;
  public static final int wallet_EXPENDITURE_Event4f871aa6351f41f6bc06ec480bc6836c=2131166347;
  public static final int wallet_EXPENDITURE_Eventecd16b69a9e44c1ba4b35ede5920b613=2131165587;
  public static final int wallet_EXPENDITURE_Label=2131165314;
  public static final int wallet_EXPENDITURE_NOEXIT_Event3eee43513b5340bc84749bfb6504ef96=2131166054;
  public static final int wallet_EXPENDITURE_NOEXIT_Event8c76f3d2703c4381b19e4447fdef5f0f=2131165492;
  public static final int wallet_EXPENDITURE_NOEXIT_Eventf190c8c5824547028d6ca28b17cbdc5e=2131165668;
  public static final int wallet_EXPENDITURE_NOEXIT_Label=2131166714;
  public static final int wallet_GETCARDS_Event2=2131165357;
  public static final int wallet_GETCARDS_NOEXIT_Event2=2131165359;
  public static final int wallet_GETPAYMENTHISTORY_Event2=2131165361;
  public static final int wallet_GETPAYMENTHISTORY_NOEXIT_Event2=2131165362;
  public static final int wallet_INFORMOFFERS_Event36649de3057e44ef99c3a0ba2040d17b=2131166718;
  public static final int wallet_INFORMOFFERS_Event469c4e37526b467e8c4bc7f06348a1f0=2131165998;
  public static final int wallet_INFORMOFFERS_Event55909304e8184075be2753cb38e559cb=2131166154;
  public static final int wallet_INFORMOFFERS_Eventad411365f5d4439f866f35980f735064=2131165916;
  public static final int wallet_INFORMOFFERS_Eventddb2617922124848a74306a306123040=2131166707;
  public static final int wallet_INFORMOFFERS_Label=2131166267;
  public static final int wallet_INFORMOFFERS_NOEXIT_Event2cc92a1e5cb847fbbfc833ff94bcac4e=2131165708;
  public static final int wallet_INFORMOFFERS_NOEXIT_Event4ec9e102240d4a9ba0913c5c7fd6a84e=2131165774;
  public static final int wallet_INFORMOFFERS_NOEXIT_Eventc067bbfef15849e5b3933d6214843d0e=2131166367;
  public static final int wallet_INFORMOFFERS_NOEXIT_Evente7c14a78ad2447d4abe4ff5c5f197eb0=2131165939;
  public static final int wallet_INFORMOFFERS_NOEXIT_Label=2131166636;
  /**
   * NOINTERNET has a hexadecimal-suffixed event, while its NOEXIT form has an Event1 field,
   * 2131166777, inside the Event1 run.
   */
  public static final int wallet_NOINTERNET_Eventf154624fde4f4756b389f9fa55fcf4cb=2131165842;
  public static final int wallet_NOINTERNET_Label=2131165528;
  public static final int wallet_NOINTERNET_NOEXIT_Event1=2131166777;
  public static final int wallet_NOINTERNET_NOEXIT_Label=2131166138;
  public static final int wallet_NOPAYMENTHISTORY_Event1ebad5b49e3741f5b030abc72a020941=2131166699;
  public static final int wallet_NOPAYMENTHISTORY_Event2c66965cdecc4b549f00e1afc2141c8b=2131165574;
  public static final int wallet_NOPAYMENTHISTORY_Eventc73bd92a33f642238366d6b9b5957eba=2131165739;
  public static final int wallet_NOPAYMENTHISTORY_Label=2131166036;
  public static final int wallet_NOPAYMENTHISTORY_NOEXIT_Event081197ebe6b74e529a20cf2652fe53df=2131165585;
  public static final int wallet_NOPAYMENTHISTORY_NOEXIT_Event4292935f5d9c43969cc7875b2e081c8c=2131166185;
  public static final int wallet_NOPAYMENTHISTORY_NOEXIT_Label=2131165800;
  /**
   * PAYMENTHISTORY and its NOEXIT form each have a ToSpeech entry and no label. The plain group
   * has only one event field.
   */
  public static final int wallet_PAYMENTHISTORY_Eventb765729a69244bff99508ff61094b945=2131166235;
  public static final int wallet_PAYMENTHISTORY_NOEXIT_Eventc05d3685d3654e9bb0c3d81df07c750f=2131166082;
  public static final int wallet_PAYMENTHISTORY_NOEXIT_ToSpeech=2131166378;
  public static final int wallet_PAYMENTHISTORY_ToSpeech=2131166149;
  public static final int wallet_PAYWAY_Event1525e346776b484287f6e30de47d85df=2131166572;
  public static final int wallet_PAYWAY_Event34636484389840a0a4a3e56cf48cedae=2131166032;
  public static final int wallet_PAYWAY_Label=2131166561;
  public static final int wallet_PAYWAY_NOEXIT_Event4e982606abb04251bce7aa38cd2ebb86=2131165766;
  public static final int wallet_PAYWAY_NOEXIT_Eventcf5487acb4f14947abb3b2b43ce54288=2131166521;
  public static final int wallet_PAYWAY_NOEXIT_Label=2131165940;
  public static final int wallet_PROBLEM_Eventa46e55b0798c4e948d29b7d654637840=2131165675;
  public static final int wallet_PROBLEM_Label=2131165612;
  public static final int wallet_PROBLEM_NOEXIT_Event1=2131166778;
  public static final int wallet_PROBLEM_NOEXIT_Label=2131165887;
  public static final int wallet_SELECTCARD_Eventaf7a3906a26549b19fe83383f99a7948=2131166358;
  public static final int wallet_SELECTCARD_Label=2131165973;
  public static final int wallet_SELECTCARD_NOEXIT_Event52c0619b1596471abb9437b2e8293336=2131165453;
  public static final int wallet_SELECTCARD_NOEXIT_Label=2131166355;
  public static final int wallet_SMSSUCCES_Event49a04b2bc73645f1b438699c9e1cca44=2131166647;
  public static final int wallet_SMSSUCCES_Label=2131166255;
  public static final int wallet_SMSSUCCES_NOEXIT_Event1bc76032efbf417e8c08805a76780543=2131165845;
  public static final int wallet_SMSSUCCES_NOEXIT_Label=2131166410;
  public static final int wallet_SMS_NOEXIT_Event2=2131165365;
  public static final int wallet_SUCCES_THANKS_Event41feb19fb98a459399bf8e6efb1b7902=2131166456;
  public static final int wallet_SUCCES_THANKS_Label=2131166705;
  public static final int wallet_TRYLATER_Event481ca4df95d54ab6aa3aeb507a786859=2131165351;
  public static final int wallet_TRYLATER_Label=2131165654;
  public static final int wallet_TRYLATER_NOEXIT_Event406bc71f5cca4a2296d3460c481a1626=2131165967;
  public static final int wallet_TRYLATER_NOEXIT_Label=2131166085;
  /**
   * This id, 2131166739, ends the run that begins at offerwall_error, even though its prefix is
   * wallet.
   */
  public static final int wallet_earn_more_via_getjar_1=2131166739;
  /**
   * wallet_menu_item_name is 2131166944 and wallet_payment_history_title is 2131166945. The
   * payment type description declared later is 2131166946.
   */
  public static final int wallet_menu_item_name=2131166944;
  public static final int wallet_payment_history_title=2131166945;
  /**
   * The four wardrobe ids are header 2131166870, empty 2131166871, footer title 2131166872 and
   * footer description 2131166873. suite_description_format follows at 2131166874.
   */
  public static final int wardrobe_empty=2131166871;
  public static final int wardrobe_footer_description=2131166873;
  public static final int wardrobe_footer_title=2131166872;
  public static final int wardrobe_header=2131166870;
  /**
   * widget_alternative_link is 2131167004, far from the widget_push and widget_setup ids in the
   * 2131165xxx and 2131166xxx ranges.
   */
  public static final int widget_alternative_link=2131167004;
  public static final int widget_push_PP_Event1701becea33941938d3bb748faafb042=2131165561;
  public static final int widget_push_PP_Eventf63b0a378bfb47a0b2329dc30b94d3ae=2131165450;
  public static final int widget_push_PP_Label=2131165363;
  /**
   * HASCITYOK and HASCITY each declare six events and a label. The names differ only by OK.
   */
  public static final int widget_setup_HASCITYOK_Event0ba9869c7cab4233a2f0c7b07dfe87cd=2131166218;
  public static final int widget_setup_HASCITYOK_Event41796d6628f9457282706d04dd98095a=2131166006;
  public static final int widget_setup_HASCITYOK_Event4a92c8e68eae4b808753063079770e92=2131165563;
  public static final int widget_setup_HASCITYOK_Event77f815bff2ee46b196c12a2aaf4c04bf=2131165618;
  public static final int widget_setup_HASCITYOK_Event88241bf1bddf40ddbb65271e2271b70a=2131166102;
  public static final int widget_setup_HASCITYOK_Eventb0ee219ececd4e2c8320046a1f8e242a=2131165620;
  public static final int widget_setup_HASCITYOK_Label=2131166086;
  public static final int widget_setup_HASCITY_Event31e3f6e3d30f4a6e81d858f7d8bc67ca=2131166261;
  public static final int widget_setup_HASCITY_Event3908838ff18e49a0abd2f5ef2c5517c1=2131165830;
  public static final int widget_setup_HASCITY_Event8d4e327a93f3473e95328f373fd11fb8=2131166477;
  public static final int widget_setup_HASCITY_Eventa0734a83f94942c180871753f2eb19cf=2131165439;
  public static final int widget_setup_HASCITY_Eventa71272d6a50d44e5843b8fd2f1eaf5ec=2131165379;
  public static final int widget_setup_HASCITY_Eventd382ddc9a429400d8b61eed0c96cea93=2131166099;
  public static final int widget_setup_HASCITY_Label=2131166498;
  /**
   * The last two fields share the wiki prefix but not a range. The event is 2131165367 and the url
   * is 2131167006.
   */
  public static final int wiki_POLUCHITINFO_Event2=2131165367;
  public static final int wiki_url=2131167006;
}
