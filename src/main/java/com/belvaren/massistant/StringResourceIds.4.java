package com.belvaren.massistant;

/**
 * String resource ids.
 */
public final class StringResourceIds {
  /**
   * Every field here is a compile-time constant, so javac copies its value into each class that
   * reads it. A changed value only reaches callers that are recompiled, and stale classes keep
   * using the old number.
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
   * This value is used by nothing else in the shown file. Fields in one group are not assumed to
   * lie in a common numeric range.
   */
  public static final int speech_push_voice_cancelled=2131166813;
  public static final int store_buy_NETDENEG_Event51ba8b777d744b35908f34c9f18665c9=2131166145;
  public static final int store_buy_NETDENEG_Eventebd188957b3f452b86f8e733b4c43a2f=2131165791;
  public static final int store_buy_NETDENEG_Label=2131165861;
  public static final int store_buy_NETSETI_Event4afb91663bcb47d6a46be1929e7ac2db=2131166165;
  public static final int store_buy_NETSETI_Event8e6c8fb6a4dc4b96b4e7e4527e2c3e55=2131165971;
  public static final int store_buy_NETSETI_Label=2131166470;
  /**
   * The Event2 fields carry a fixed suffix instead of the long one their neighbours use. Callers
   * reference them by that exact name.
   */
  public static final int store_buy_OPLACHIVALILI_Event2=2131165343;
  public static final int store_buy_PROVERKABALANSA_Event2=2131165345;
  public static final int store_buy_changed_mind=2131166814;
  public static final int store_buy_lets_pay=2131166815;
  public static final int store_buy_mo_money_voice=2131166816;
  public static final int store_buy_no_money_assistant=2131166817;
  public static final int store_buy_no_money_skill=2131166818;
  public static final int store_buy_no_money_suite=2131166819;
  public static final int stuff=2131166879;
  public static final int subject_news=2131166907;
  public static final int suite_description_format=2131166874;
  public static final int support_param_unknown=2131166963;
  /**
   * Several svox fields give file and directory names, and callers read them as strings through
   * the resource system. Changing the id here does not rename any file on disk.
   */
  public static final int svox_assets_dir=2131166999;
  public static final int svox_config_file_name=2131167001;
  public static final int svox_config_template=2131166866;
  public static final int svox_lic_file_name=2131167000;
  public static final int svox_ru=2131166867;
  public static final int svox_voice_dir=2131166998;
  public static final int task_list_abc=2131166869;
  public static final int task_list_last=2131166868;
  public static final int tasks_expand_description=2131166930;
  public static final int tasks_expand_title=2131166929;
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
  public static final int time_format_hour=2131166986;
  public static final int time_format_min=2131166987;
  public static final int time_format_sec=2131166988;
  /**
   * The tost_error fields are used as they stand. Renaming one breaks every caller that refers to
   * it, because the constant is looked up by field name at compile time.
   */
  public static final int tost_error_audio=2131166989;
  public static final int tost_error_client=2131166990;
  public static final int tost_error_insufficient_permissions=2131166991;
  public static final int tost_error_network=2131166992;
  public static final int tost_error_network_timeout=2131166993;
  public static final int tost_error_no_match=2131166994;
  public static final int tost_error_recognizer_busy=2131166995;
  public static final int tost_error_server=2131166996;
  public static final int tost_error_speech_timeout=2131166997;
  public static final int tts_db_path=2131166862;
  public static final int twitter_large_post_message_postfix=2131167009;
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
  public static final int virtual_currency_name=2131166949;
  public static final int voice_list_item_event_title=2131166951;
  public static final int voice_recognition_dialog_message=2131166955;
  public static final int voice_recognition_error=2131166959;
  public static final int voice_recognition_is_missing=2131166958;
  public static final int voice_recognition_speak=2131166960;
  public static final int voice_recognition_thinking=2131166961;
  public static final int voice_recognition_variants_peak_dialog_message=2131166956;
  public static final int voicesearch_market_link_froyo=2131167007;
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
   * The numbered Event1 to Event4 fields in each group have consecutive values. Even so, callers
   * should name each field rather than add an offset, since a regenerated table need not keep them
   * adjacent.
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
  public static final int wallet_PAYMENTHISTORY_Eventb765729a69244bff99508ff61094b945=2131166235;
  public static final int wallet_PAYMENTHISTORY_NOEXIT_Eventc05d3685d3654e9bb0c3d81df07c750f=2131166082;
  /**
   * PAYMENTHISTORY has ToSpeech entries alongside its Event entries. They are distinct ids, and
   * one cannot stand in for the other.
   */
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
  public static final int wallet_earn_more_via_getjar_1=2131166739;
  public static final int wallet_menu_item_name=2131166944;
  public static final int wallet_payment_history_title=2131166945;
  public static final int wardrobe_empty=2131166871;
  public static final int wardrobe_footer_description=2131166873;
  public static final int wardrobe_footer_title=2131166872;
  public static final int wardrobe_header=2131166870;
  public static final int widget_alternative_link=2131167004;
  public static final int widget_push_PP_Event1701becea33941938d3bb748faafb042=2131165561;
  public static final int widget_push_PP_Eventf63b0a378bfb47a0b2329dc30b94d3ae=2131165450;
  public static final int widget_push_PP_Label=2131165363;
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
   * Since the class is final, its fields can only be read as constants. No instance or subclass
   * can supply other values.
   */
  public static final int wiki_POLUCHITINFO_Event2=2131165367;
  public static final int wiki_url=2131167006;
}
