package com.belvaren.massistant;

/**
 * Every field is a compile-time int constant, so the Java compiler copies each value into any
 * class that reads it. Changing a number here has no effect on classes compiled earlier until they
 * are rebuilt too. Each value must stay equal to the id the resource table gives the entry of the
 * same name. Otherwise a lookup silently returns a different string, or fails at run time.
 */
public final class StringResourceIds {
  /**
   * Entries sharing a prefix form one group, with one Label and one or more Event fields, such as
   * the notebook_units_STARTOK group here. Adding or removing an Event in a group does not
   * renumber its neighbours, because every field holds its own literal.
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
  public static final int notebook_units_TEMAISCHERPANA_MIC_HELP_Event4abeae2ed1934683807780fdcc4a0389 = 2131166426;
  public static final int notebook_units_TEMAISCHERPANA_MIC_HELP_Event689c2004634c4a9a97477f3175d0af82 = 2131166072;
  public static final int notebook_units_TEMAISCHERPANA_MIC_HELP_Event6b6e0110c23441128ffb34a02d6834b9 = 2131165266;
  public static final int notebook_units_TEMAISCHERPANA_MIC_HELP_Eventb6c662030d7a4e56a777da7eee743ddb = 2131166476;
  public static final int notebook_units_TEMAISCHERPANA_MIC_HELP_Label = 2131166532;
  public static final int notebook_units_TEMAISCHERPANA_MIC_NOHELP_INFORM_Eventa759e7657dcb429e9be022b261c75cee = 2131166546;
  public static final int notebook_units_TEMAISCHERPANA_MIC_NOHELP_INFORM_Eventd0c205baa85e48619e8467f035128d37 = 2131165661;
  public static final int notebook_units_TEMAISCHERPANA_MIC_NOHELP_INFORM_Eventf3580db2a01c41c5ab3299395ff9bc48 = 2131165980;
  public static final int notebook_units_TEMAISCHERPANA_MIC_NOHELP_INFORM_Label = 2131165737;
  /**
   * Some groups have a single Event with a plain numeric suffix rather than a hex suffix. The
   * shown code gives no ordering between the two styles, so neither suffix can be computed from
   * the other.
   */
  public static final int notebook_units_TEMAISCHERPANA_NOINFORM_Event1 = 2131166773;
  public static final int notebook_units_TEMAISCHERPANA_NOINFORM_Label = 2131166026;
  public static final int notebook_units_TEMAISCHERPANA_NOMIC_INFORM_Event6dfb4de7d9a34d5caa9b53c1366e323e = 2131166562;
  public static final int notebook_units_TEMAISCHERPANA_NOMIC_INFORM_Event6e7ab955d6b44b7d889a538da27ccd51 = 2131166110;
  public static final int notebook_units_TEMAISCHERPANA_NOMIC_INFORM_Label = 2131165537;
  public static final int notes = 2131166880;
  public static final int notification_many_topics_text = 2131166983;
  public static final int notification_many_topics_ticker = 2131166984;
  public static final int notification_many_topics_title = 2131166985;
  public static final int offerwall_ABOUTOFFERWALL_Event2dbdff204d0840ccabf25f75cfd39a5b = 2131165344;
  public static final int offerwall_ABOUTOFFERWALL_Eventeedaa59f0f6c4c1da6720bf7ce185f03 = 2131166654;
  public static final int offerwall_ABOUTOFFERWALL_Label = 2131166510;
  /**
   * Several Event2 fields across groups (offerwall, share, speech_push) hold close, nearly
   * consecutive values. This is the only place that ties those numbers to these names.
   */
  public static final int offerwall_ACCEPTOFFER_Event2 = 2131165312;
  public static final int offerwall_ACCEPTOFFER_NOOFFERS_Event48a8fa6695be493fbfd6d030a23e53bc = 2131166257;
  public static final int offerwall_ACCEPTOFFER_NOOFFERS_Label = 2131165420;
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
  public static final int pick_ringtone_dialog_title = 2131166924;
  public static final int pick_sound_dialog_cancel = 2131166927;
  public static final int pick_sound_dialog_ok = 2131166926;
  public static final int pick_sound_dialog_title = 2131166925;
  public static final int pick_sound_dialog_wait_text = 2131166928;
  /**
   * The preloading_CONFLICT groups pair two words in the name, such as ASSISTANT_SUITE and
   * SUITE_ASSISTANT. They are distinct fields with distinct values, so swapping the words selects
   * a different entry.
   */
  public static final int preloading_CONFLICT_ASSISTANT_ASSISTANT_Event221d25b9551542b6814c74a5920a3ed9 = 2131166460;
  public static final int preloading_CONFLICT_ASSISTANT_ASSISTANT_Event98f56b9907da4198864db3a615cceb1a = 2131165274;
  public static final int preloading_CONFLICT_ASSISTANT_ASSISTANT_Label = 2131166622;
  public static final int preloading_CONFLICT_ASSISTANT_SUITE_Event665951599f944519a952e3a13f2bd9a3 = 2131165478;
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
  public static final int price_in_virtual_currency = 2131166950;
  public static final int profile_unknown_value = 2131166957;
  public static final int propDate = 2131166883;
  public static final int propGirlName = 2131166884;
  public static final int propName = 2131166882;
  public static final int push_services_notepad_description = 2131165798;
  public static final int push_services_notepad_title = 2131166167;
  public static final int push_services_notification_text = 2131166125;
  public static final int push_services_notification_ticker = 2131166118;
  public static final int push_services_notification_title = 2131165697;
  /**
   * The renren_sdk ids sit in one narrow block of values apart from the app's own entries. Keep
   * the names unchanged, since the field name is the only link from code to resource.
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
  public static final int search_empty = 2131166902;
  public static final int sendMail = 2131166906;
  public static final int services_connect_NOVYYNET_Event1 = 2131166774;
  public static final int services_connect_NOVYYNET_Label = 2131165941;
  public static final int setting_birthday_user = 2131166891;
  public static final int setting_current_city = 2131166892;
  public static final int setting_email_user = 2131166887;
  public static final int setting_gender_user = 2131166890;
  public static final int setting_name_girl = 2131166888;
  public static final int setting_name_user = 2131166889;
  public static final int setting_units = 2131166893;
  public static final int share_FBDOBAVIT_Event2 = 2131165320;
  public static final int share_FBLIMIT_Event9a03255cf5e64646b9a271ac57e07ee4 = 2131166206;
  public static final int share_FBLIMIT_Evente2d15f77769d4941b33a1328be198dcc = 2131165647;
  public static final int share_FBLIMIT_Label = 2131166628;
  public static final int share_FBPOST_Event2 = 2131165322;
  public static final int share_OIDOBAVIT_Event2 = 2131165324;
  public static final int share_OILIMIT_Event338ea02cf6384a1ba9f9a45aed7ff70f = 2131165929;
  public static final int share_OILIMIT_Eventadd61f5e60b4442faa154eecfaf0a73d = 2131165717;
  public static final int share_OILIMIT_Label = 2131165469;
  public static final int share_OIPOST_Event2 = 2131165326;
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
  public static final int slide_to_cancel = 2131166921;
  public static final int slider_alarm_cancel = 2131166917;
  public static final int slider_alarm_snooze = 2131166918;
  public static final int sms_payment_confirmation_message_summ_format = 2131167003;
  public static final int sms_payment_type_description = 2131166948;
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
  public static final int sn_facebook = 2131166903;
  public static final int sn_odnoklassniki = 2131166811;
  public static final int sn_renren = 2131166904;
  public static final int sn_tweeter = 2131166905;
  public static final int sn_vkontakte = 2131166812;
  /**
   * This holds the lowest value in the file. Like the rest, it is an id to pass to a resource
   * lookup, not the text itself.
   */
  public static final int social_provider_authorities = 2131165184;
  public static final int speech_connect_P1_Event6e1c4ecc1eee49eea527791d21a56d4e = 2131166525;
  public static final int speech_connect_P1_Event72fd34ffd9c846abbb724e4cbbcb2093 = 2131165346;
  public static final int speech_connect_P1_Label = 2131165741;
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
  public static final int speech_push_OVER_Event1 = 2131166776;
  public static final int speech_push_OVER_Label = 2131166160;
  public static final int speech_push_PURCHASE_Event2 = 2131165339;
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
  /**
   * The names in this file are in alphabetical order, not in numeric order. Place new fields by
   * name, and do not assume that the values rise from one line to the next.
   */
  public static final int speech_push_VOICES_LIST_Event90ea7b235da149d1843b2750554b86eb = 2131165753;
}
