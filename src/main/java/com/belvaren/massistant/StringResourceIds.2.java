package com.belvaren.massistant;

// Numeric IDs of the app's string resources, one constant per resource name.
public final class StringResourceIds {
    /**
     * Each value is a compile-time constant, so the compiler copies it into every class that reads
     * it. After a value changes, recompile every user, or the old number stays in use.
     */
    public final static  int alarm_clock_PERVYYVYKLNETSIGNALA_Event7c91a7bce99841cd98fc8624c87f3ff5 = 2131166680;
        public final static  int alarm_clock_PERVYYVYKLNETSIGNALA_Event7e259882fb29449dafb452cb02e45384 = 2131166434;
        public final static  int alarm_clock_PERVYYVYKLNETSIGNALA_Event9a8575f7d7d14ab1a87794551a320818 = 2131166588;
        /**
         * The group's Label entry has its own unrelated ID. A screen that shows the label and its
         * events must look up each constant separately.
         */
        public final static  int alarm_clock_PERVYYVYKLNETSIGNALA_Label = 2131165640;
    public final static  int alarm_clock_VTOROYDEYSTVIEBEZNOVOSTEY_Event716b277bf8824791ab0885dee2cc3b3b = 2131165854;
        public final static  int alarm_clock_VTOROYDEYSTVIEBEZNOVOSTEY_Eventc2452cb608f74817857f846eac7b6c88 = 2131166021;
        public final static  int alarm_clock_VTOROYDEYSTVIEBEZNOVOSTEY_Label = 2131165768;
    public final static  int alarm_clock_VTOROYDEYSTVIESNOVOSTYAMI_Eventbf45b796380840e5b814540f26839e0a = 2131165981;
        public final static  int alarm_clock_VTOROYDEYSTVIESNOVOSTYAMI_Eventcb9d9812214b4276a3a8afd8c9f38909 = 2131165426;
        public final static  int alarm_clock_VTOROYDEYSTVIESNOVOSTYAMI_Eventd1169088616a46c794f013b63377d43f = 2131165960;
        public final static  int alarm_clock_VTOROYDEYSTVIESNOVOSTYAMI_Label = 2131166198;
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
     * Some groups have only a Label and no Event entries, so code that walks a group must handle
     * that case.
     */
    public final static  int alarm_clock_VTOROYVREMYA2_Label = 2131165970;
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
     * These four IDs are the only consecutive run in this block. alarm1 news is 2131166724 and
     * alarm1 events is 2131166725. alarm2 news is 2131166726 and alarm2 events is 2131166727. The
     * news entry always comes one below its events entry. This holds only for the numbers as given
     * here, so no code should depend on it.
     */
    public final static  int alarm_clock_alarm1_action_events = 2131166725;
        public final static  int alarm_clock_alarm1_action_news = 2131166724;
        public final static  int alarm_clock_alarm2_action_events = 2131166727;
        public final static  int alarm_clock_alarm2_action_news = 2131166726;
    public final static  int alarm_clock_connect_P1_Event164f04a77edc4802aac24a28ea013c0f = 2131166178;
        public final static  int alarm_clock_connect_P1_Event9f2eb423b5364659909e3115bcc8e4d4 = 2131165360;
        public final static  int alarm_clock_connect_P1_Label = 2131166025;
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
     * The shown text and the spoken text are kept as two separate resources, 2131166922 and
     * 2131166923. Editing one of them does not change the other.
     */
    public final static  int alarm_message = 2131166922;
        public final static  int alarm_message_to_speak = 2131166923;
    public final static  int alarm_push1_default_title = 2131166915;
        public final static  int alarm_push2_default_title = 2131166916;
    public final static  int all_animations_push_connect_P2_Event754df6c47a144573830d18715194e18f = 2131166462;
        public final static  int all_animations_push_connect_P2_Event96c56f084f0f45a992efffe1f80e357b = 2131166604;
        public final static  int all_animations_push_connect_P2_Label = 2131165935;
    public final static  int all_animations_push_connect_P3_Event13b0c4cae6bc497dbf450e02a0c731f9 = 2131165684;
        public final static  int all_animations_push_connect_P3_Label = 2131165918;
    public final static  int all_animations_push_notepad_title = 2131166524;
        public final static  int all_animations_push_notification_ticker = 2131166343;
        public final static  int all_animations_push_notification_title = 2131166692;
    public final static  int amazon_payment_type_description = 2131166971;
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
     * These entries sit near the low end of the range, between 2131165186 and 2131165249. Where an
     * ID falls in the range says nothing about what the string means.
     */
    public final static  int api_assistant_name_default = 2131165201;
        public final static  int api_level = 2131165246;
        public final static  int api_profile_name_default = 2131166962;
    public final static  int app_domain = 2131165197;
        /**
         * app_name is 2131165186, the lowest value in this class.
         */
        public final static  int app_name = 2131165186;
    public final static  int assistant_list_title = 2131166952;
    /**
     * The keys in this family end in a short number such as Event1, Event2 or Event3, not a long
     * suffix. Keep each name exactly as the resources spell it, because the constant name and the
     * resource name must match.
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
        public final static  int assistants_ASSISTENTY_SPISOK_ToSpeech = 2131166106;
        public final static  int assistants_ASSISTENT_DETALI_ZAGRUZHENY_Event704d199bc7da4529831c0ec0c77bff89 = 2131165650;
        public final static  int assistants_ASSISTENT_DETALI_ZAGRUZHENY_Event73116a1e57434f019afdc07626c20bbf = 2131166555;
    public final static  int assistants_CHEMODANYNUZHENINET_Event4517ae154e0249d897f862f7466a8587 = 2131165465;
        public final static  int assistants_CHEMODANYNUZHENINET_Label = 2131166659;
    public final static  int assistants_CONFLICT_ASSISTANT_SUITE_Eventc569c64de3ee4732a55a0ea26923e01f = 2131166779;
        public final static  int assistants_CONFLICT_ASSISTANT_SUITE_Label = 2131166780;
    public final static  int assistants_Cant_reach = 2131166402;
    public final static  int assistants_INFORMIROVANIE_Event1c341b0624a747dcb4eb78b6923440c0 = 2131165593;
        public final static  int assistants_INFORMIROVANIE_Eventb2cae7d048c948fcaf2c4034ddb23bcf = 2131165775;
        public final static  int assistants_INFORMIROVANIE_Label = 2131165637;
    public final static  int assistants_NEOPLATIL_MIC_HELP_Event8061da9b24c34b2d9f6cb10214951092 = 2131166091;
        public final static  int assistants_NEOPLATIL_MIC_HELP_Event98698ebee4f14ceb93e331881244bc42 = 2131166666;
        public final static  int assistants_NEOPLATIL_MIC_HELP_Event9ac915d5a41c406a913bef4bd285b6d2 = 2131165821;
        public final static  int assistants_NEOPLATIL_MIC_HELP_Eventbf83a969825c4c78999b2646e7743cb0 = 2131165523;
        public final static  int assistants_NEOPLATIL_MIC_HELP_Label = 2131165596;
    public final static  int assistants_NEOPLATIL_MIC_NOHELP_INFORM_Event08cc61cc448d4301a8f15e8febf5c380 = 2131166662;
        public final static  int assistants_NEOPLATIL_MIC_NOHELP_INFORM_Event3f48ff3b892f435b966ccbc3ff69d1a1 = 2131166307;
        public final static  int assistants_NEOPLATIL_MIC_NOHELP_INFORM_Event96cff853994f4dbcbd0f32df00afec16 = 2131165778;
        public final static  int assistants_NEOPLATIL_MIC_NOHELP_INFORM_Label = 2131165455;
    /**
     * NOINFORM keys across the groups share the Event1 suffix, for example 2131166749 and
     * 2131166750. Each key is still a separate resource, so each name must keep its own number.
     */
    public final static  int assistants_NEOPLATIL_NOINFORM_Event1 = 2131166749;
        public final static  int assistants_NEOPLATIL_NOINFORM_Label = 2131166440;
    public final static  int assistants_NEOPLATIL_NOMIC_INFORM_Eventb6e695504e7943c68149750c1186157f = 2131165799;
        public final static  int assistants_NEOPLATIL_NOMIC_INFORM_Eventc474459ea154494686739854f438f970 = 2131166466;
        public final static  int assistants_NEOPLATIL_NOMIC_INFORM_Label = 2131165384;
    public final static  int assistants_OPLACHENALI_Event2 = 2131165251;
        public final static  int assistants_PEREDPODTVERGENIEM_Event2 = 2131165253;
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
    public final static  int assistants_PEREEZDOK_MIC_HELP_Event12dfca797456458783dda5f06065bea7 = 2131165500;
        public final static  int assistants_PEREEZDOK_MIC_HELP_Event80d865cf01794ca1b054288905598302 = 2131166002;
        public final static  int assistants_PEREEZDOK_MIC_HELP_Event9cb7fe500bc848978a26f7870c60015b = 2131165955;
        public final static  int assistants_PEREEZDOK_MIC_HELP_Eventc09d905f09c1468da097f03dcab289ab = 2131165950;
        public final static  int assistants_PEREEZDOK_MIC_HELP_Label = 2131166133;
    public final static  int assistants_PEREEZDOK_MIC_NOHELP_INFORM_Event3d670924f55b463bab41761d3b0e55b6 = 2131165701;
        public final static  int assistants_PEREEZDOK_MIC_NOHELP_INFORM_Event87ec7c120b8f46a196101b32216fd1f4 = 2131165454;
        public final static  int assistants_PEREEZDOK_MIC_NOHELP_INFORM_Evente4cf3c2ec020403eb3c063718da0ddc6 = 2131166349;
        /**
         * PEREEZDOK and PEREEZDNOK are separate keys with separate numbers. Mixing up the two
         * names silently picks the other string.
         */
        public final static  int assistants_PEREEZDOK_NOINFORM_Event1 = 2131166751;
        public final static  int assistants_PEREEZDOK_NOMIC_INFORM_Event1c753fb4d24440ef85af03143659550b = 2131165639;
        public final static  int assistants_PEREEZDOK_NOMIC_INFORM_Event8dc2a14e8462487c86823755e6d62c91 = 2131165882;
    /**
     * These two names differ only in the last digit, 22 and 23, and their IDs are 2131166553 and
     * 2131166554. A typo between them still compiles.
     */
    public final static  int assistants_PEREEZD_Event9de58f904e8d42899b5e1b6782a4178e22 = 2131166553;
        public final static  int assistants_PEREEZD_Event9de58f904e8d42899b5e1b6782a4178e23 = 2131166554;
        public final static  int assistants_PEREEZD_Label2 = 2131166281;
    public final static  int assistants_PODTVERZHDENIE_Event73e5956703cb41118a1c8fde65cda033 = 2131165586;
        public final static  int assistants_PODTVERZHDENIE_Eventd2ad04be628c4f1c90790638f336bdb2 = 2131165534;
        /**
         * Known_Label and Label are two distinct resources in the same group, 2131166839 and
         * 2131166586.
         */
        public final static  int assistants_PODTVERZHDENIE_Known_Label = 2131166839;
        public final static  int assistants_PODTVERZHDENIE_Label = 2131166586;
    public final static  int assistants_POKUPKA_Event2 = 2131165255;
    public final static  int assistants_TEMAISCHERPANA_MIC_HELP_Event096cca7c7f714c3c9dcbf332b1fdf705 = 2131166232;
        public final static  int assistants_TEMAISCHERPANA_MIC_HELP_Event16b42c533efd49e0b2118eff8af0eb70 = 2131166706;
        public final static  int assistants_TEMAISCHERPANA_MIC_HELP_Eventa758d13c2fc646838c0d0d5f93f7fc00 = 2131166609;
}
