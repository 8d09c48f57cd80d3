package com.fenmeto.jni;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        /** 
         * 淡入淡出，旋转
         */
        public static final int alpha_rotate=0x7f040000;
        /** 
         * 淡入淡出，缩放
         */
        public static final int alpha_scale=0x7f040001;
        /** 
         * 淡入淡出，缩放，旋转
         */
        public static final int alpha_scale_rotate=0x7f040002;
        /** 
         * 淡入淡出，缩放，平移
         */
        public static final int alpha_scale_translate=0x7f040003;
        /** 
         * 淡入淡出，缩放，平移，旋转
         */
        public static final int alpha_scale_translate_rotate=0x7f040004;
        /** 
         * 淡入淡出，平移
         */
        public static final int alpha_translate=0x7f040005;
        /** 
         * 淡入淡出，平移，旋转
         */
        public static final int alpha_translate_rotate=0x7f040006;
        public static final int cycle_7=0x7f040007;
        public static final int down_to_up=0x7f040008;
        public static final int fade=0x7f040009;
        public static final int hold=0x7f04000a;
        public static final int hyperspace_in=0x7f04000b;
        public static final int hyperspace_out=0x7f04000c;
        /** 
         * 从左到右
         */
        public static final int left_to_right=0x7f04000d;
        public static final int map_poi_show=0x7f04000e;
        public static final int my_alpha_action=0x7f04000f;
        public static final int my_rotate_action=0x7f040010;
        public static final int my_scale_action=0x7f040011;
        public static final int my_translate_action=0x7f040012;
        public static final int myanimation_simple=0x7f040013;
        public static final int myown_design=0x7f040014;
        public static final int place_info_hide=0x7f040015;
        public static final int place_info_show=0x7f040016;
        public static final int push_left_in=0x7f040017;
        public static final int push_left_out=0x7f040018;
        public static final int push_up_in=0x7f040019;
        public static final int push_up_out=0x7f04001a;
        /** 
         * 从右到左
         */
        public static final int right_to_left=0x7f04001b;
        public static final int rotation=0x7f04001c;
        /** 
         * 缩放，旋转
         */
        public static final int scale_rotate=0x7f04001d;
        /** 
         * 缩放，平移
         */
        public static final int scale_translate=0x7f04001e;
        /** 
         * 缩放，平移，旋转
         */
        public static final int scale_translate_rotate=0x7f04001f;
        public static final int shake=0x7f040020;
        public static final int slide_left=0x7f040021;
        public static final int slide_right=0x7f040022;
        /**
     * 从上到下
     */
        public static final int slide_top_to_bottom=0x7f040023;
        public static final int trans_left_in=0x7f040024;
        public static final int trans_left_out=0x7f040025;
        public static final int trans_right_in=0x7f040026;
        public static final int trans_right_out=0x7f040027;
        public static final int translate_rotate=0x7f040028;
        public static final int up_to_down=0x7f040029;
        public static final int wave_scale=0x7f04002a;
        public static final int zoom_enter=0x7f04002b;
        public static final int zoom_exit=0x7f04002c;
    }
    public static final class array {
        public static final int AroundListActivity_name=0x7f060009;
        public static final int DestinationListActivity_name=0x7f06000a;
        public static final int TravelMutualityActivity_name=0x7f060010;
        public static final int UMageList=0x7f060012;
        public static final int UMgenderList=0x7f060013;
        public static final int attribute_id=0x7f060007;
        public static final int catering=0x7f06000c;
        public static final int column=0x7f060008;
        public static final int dialog_text=0x7f060000;
        public static final int funning=0x7f06000e;
        public static final int grid_draw=0x7f060004;
        public static final int grid_id=0x7f060006;
        public static final int grid_name=0x7f060005;
        public static final int hotel=0x7f06000b;
        public static final int keyword_color=0x7f060002;
        public static final int news=0x7f06000f;
        /**
     * 数组
     */
        public static final int shareOptions=0x7f060003;
        /**
     * 数组
     */
        public static final int shopping=0x7f06000d;
        public static final int tabs=0x7f060011;
        /**
     * 字符数组
     */
        public static final int twitter=0x7f060001;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int arround_isHave_Center=0x7f09000c;
        public static final int city_choose=0x7f09000b;
        public static final int download_start=0x7f090001;
        public static final int is_menu=0x7f090011;
        public static final int limit_location=0x7f090006;
        public static final int photoes_show_author=0x7f09000a;
        public static final int photoes_upload_pictures=0x7f090009;
        public static final int show_about=0x7f090003;
        public static final int show_bind=0x7f09000f;
        public static final int show_devote=0x7f090004;
        public static final int show_lead=0x7f090002;
        public static final int show_login=0x7f09000e;
        public static final int show_order=0x7f090010;
        public static final int show_product=0x7f090007;
        public static final int show_roducts=0x7f090005;
        public static final int show_start=0x7f090000;
        public static final int show_tencent=0x7f09000d;
        public static final int traffic=0x7f090008;
        public static final int upload_pictures=0x7f090012;
    }
    public static final class color {
        public static final int LightSteelBlue=0x7f070001;
        public static final int RoyalBlue=0x7f070000;
        public static final int background_color=0x7f070006;
        public static final int font_price=0x7f070003;
        public static final int item_selected=0x7f070004;
        public static final int item_unselected=0x7f070005;
        public static final int more_option_divider=0x7f070007;
        public static final int more_option_group_text=0x7f070008;
        public static final int more_option_text=0x7f070009;
        public static final int radio_text_check=0x7f07000f;
        public static final int radio_text_nocheck=0x7f07000e;
        public static final int radiobackground=0x7f07000d;
        public static final int radiocheck=0x7f07000c;
        public static final int rest_text=0x7f07000a;
        public static final int search_color=0x7f07000b;
        public static final int sift_radiocheck=0x7f070013;
        public static final int sift_radiocheck_no=0x7f070014;
        public static final int sift_torverex_background=0x7f070012;
        public static final int sift_torverex_text_background=0x7f070011;
        public static final int sift_torverex_text_color=0x7f070010;
        public static final int tab_color=0x7f070015;
        public static final int white=0x7f070002;
    }
    public static final class dimen {
        public static final int ar_poi_l_height=0x7f080004;
        public static final int ar_poi_l_width=0x7f080005;
        public static final int ar_poi_m_height=0x7f080002;
        public static final int ar_poi_m_width=0x7f080003;
        public static final int ar_poi_s_height=0x7f080000;
        public static final int ar_poi_s_width=0x7f080001;
        public static final int cg_news_image_height=0x7f080011;
        public static final int cg_news_image_width=0x7f080010;
        public static final int default_page_view_margin=0x7f080008;
        public static final int default_zones_list_item_pic_bk_padding=0x7f08000a;
        public static final int default_zones_list_item_text_rowspace=0x7f080009;
        public static final int gauge=0x7f08000b;
        public static final int horizontal_margin=0x7f08000c;
        public static final int login_left=0x7f08000d;
        public static final int login_phone_width=0x7f080017;
        public static final int login_top=0x7f08000e;
        public static final int map_poi_free_height=0x7f080016;
        public static final int map_poi_free_width=0x7f080015;
        public static final int map_poi_height=0x7f080014;
        public static final int map_poi_width=0x7f080013;
        public static final int menu_view_left=0x7f080018;
        public static final int menu_view_right=0x7f080019;
        public static final int midsize=0x7f08000f;
        public static final int rdheight=0x7f080006;
        public static final int rdwidth=0x7f080007;
        public static final int siftview_height=0x7f080012;
    }
    public static final class drawable {
        public static final int app_bg=0x7f020000;
        public static final int ar_close=0x7f020001;
        public static final int ar_photo_bg=0x7f020002;
        public static final int ar_photo_bg_p=0x7f020003;
        public static final int ar_photo_load_bg=0x7f020004;
        public static final int ar_place_bg=0x7f020005;
        public static final int back=0x7f020006;
        public static final int back_p=0x7f020007;
        /**
         * *data bitmap background icon
         */
        public static final int background_p=0x7f020008;
        public static final int bar_black=0x7f020009;
        public static final int bg_photos1024=0x7f02000a;
        public static final int bg_search=0x7f02000b;
        public static final int bg_search_empty0=0x7f02000c;
        public static final int bg_search_empty1=0x7f02000d;
        public static final int btn_ar=0x7f02000e;
        public static final int btn_arround_ar=0x7f02000f;
        public static final int btn_arround_ar_icon=0x7f020010;
        public static final int btn_arround_ar_icon_p=0x7f020011;
        public static final int btn_back=0x7f020012;
        public static final int btn_back_gray=0x7f020013;
        public static final int btn_back_style=0x7f020014;
        public static final int btn_button=0x7f020015;
        public static final int btn_buy=0x7f020016;
        public static final int btn_cancel=0x7f020017;
        public static final int btn_common=0x7f020018;
        public static final int btn_common_gray=0x7f020019;
        public static final int btn_common_style=0x7f02001a;
        public static final int btn_give=0x7f02001b;
        public static final int btn_hand=0x7f02001c;
        public static final int btn_havephoto=0x7f02001d;
        public static final int btn_hunan_map=0x7f02001e;
        public static final int btn_login=0x7f02001f;
        public static final int btn_login_phone_next=0x7f020020;
        public static final int btn_map=0x7f020021;
        public static final int btn_map_ar=0x7f020022;
        public static final int btn_map_dingwei=0x7f020023;
        public static final int btn_map_list=0x7f020024;
        public static final int btn_more_city=0x7f020025;
        public static final int btn_nophoto=0x7f020026;
        public static final int btn_pay_fail=0x7f020027;
        public static final int btn_pay_success=0x7f020028;
        public static final int btn_photo=0x7f020029;
        public static final int btn_radio_first=0x7f02002a;
        public static final int btn_radio_last=0x7f02002b;
        public static final int btn_radio_mid=0x7f02002c;
        public static final int btn_refresh=0x7f02002d;
        public static final int btn_searchbar_but=0x7f02002e;
        public static final int btn_setting=0x7f02002f;
        public static final int btn_sex_man=0x7f020030;
        public static final int btn_sex_re=0x7f020031;
        public static final int btn_sex_woman=0x7f020032;
        public static final int btn_sides=0x7f020033;
        public static final int btn_sift_enter=0x7f020034;
        public static final int btn_sift_text=0x7f020035;
        public static final int btn_title_back=0x7f020036;
        public static final int btn_title_search=0x7f020037;
        public static final int btn_title_sj=0x7f020038;
        public static final int btn_traffic=0x7f020039;
        public static final int btn_upload=0x7f02003a;
        public static final int btn_weibo_down=0x7f02003b;
        public static final int btn_weibo_up=0x7f02003c;
        public static final int btn_zoneinfo=0x7f02003d;
        public static final int btn_zoomin=0x7f02003e;
        public static final int btn_zoomout=0x7f02003f;
        public static final int but_default=0x7f020040;
        public static final int but_default_p=0x7f020041;
        public static final int but_default_red=0x7f020042;
        public static final int but_default_red_p=0x7f020043;
        public static final int but_down=0x7f020044;
        public static final int but_down_p=0x7f020045;
        public static final int but_gprs=0x7f020046;
        public static final int but_gprs_p=0x7f020047;
        public static final int but_switch_off=0x7f020048;
        public static final int but_takephoto=0x7f020049;
        public static final int but_takephoto_p=0x7f02004a;
        public static final int but_up=0x7f02004b;
        public static final int but_up_p=0x7f02004c;
        /**
         * *city search image
         */
        public static final int city_search=0x7f02004d;
        /**
         * *city search view cancal button image
         */
        public static final int city_search_left=0x7f02004e;
        public static final int color_radiobutton_text=0x7f02004f;
        public static final int color_radion_sift=0x7f020050;
        /**
         * *destination list button
         */
        public static final int de_map_list=0x7f020051;
        public static final int de_map_list_p=0x7f020052;
        public static final int destination_map_list=0x7f020053;
        /**
         * *dis seekbar left icon
         */
        public static final int dis_left=0x7f020054;
        /**
         * *dis_seekbar right icon
         */
        public static final int dis_right=0x7f020055;
        public static final int edit=0x7f020056;
        /**
         * *login edit_text background
         */
        public static final int edit_login_nick=0x7f020057;
        public static final int first_background=0x7f020058;
        /**
         * *product guide item background images
         */
        public static final int gonglue=0x7f020059;
        public static final int grid_button_icon_favorite=0x7f02005a;
        public static final int grid_button_icon_fun=0x7f02005b;
        public static final int grid_button_icon_hotel=0x7f02005c;
        public static final int grid_button_icon_introduce=0x7f02005d;
        public static final int grid_button_icon_news=0x7f02005e;
        public static final int grid_button_icon_rate=0x7f02005f;
        public static final int grid_button_icon_restaurant=0x7f020060;
        public static final int grid_button_icon_shopping=0x7f020061;
        public static final int grid_button_icon_site=0x7f020062;
        public static final int grid_button_icon_traffic=0x7f020063;
        public static final int grid_button_icon_weather=0x7f020064;
        /**
         * *ar guide list item background
         */
        public static final int guide_item_background=0x7f020065;
        /**
         * *hotel ratingbar bg
         */
        public static final int heart_small=0x7f020066;
        public static final int heart_small_bg=0x7f020067;
        public static final int heart_small_progress=0x7f020068;
        public static final int heart_small_secondary_progress=0x7f020069;
        public static final int hunan_ar_icon=0x7f02006a;
        public static final int hunan_ar_icon_p=0x7f02006b;
        /**
         * *hunan map index locate icon
         */
        public static final int hunan_map_icon=0x7f02006c;
        /**
         * *p pressed
         */
        public static final int hunan_map_icon_p=0x7f02006d;
        /**
         * *app icon
         */
        public static final int ic_launcher=0x7f02006e;
        public static final int icon=0x7f02006f;
        public static final int icon08=0x7f020070;
        public static final int icon108=0x7f020071;
        public static final int icon_gotogether=0x7f020072;
        public static final int icon_home=0x7f020073;
        public static final int icon_meassage=0x7f020074;
        public static final int icon_more=0x7f020075;
        /**
         * *腾讯微博
         */
        public static final int icon_qqweibo=0x7f020076;
        public static final int icon_scenery=0x7f020077;
        public static final int icon_selfinfo=0x7f020078;
        /**
         * *新浪微博
         */
        public static final int icon_sinaweibo=0x7f020079;
        /**
         * *广场图标
         */
        public static final int icon_square=0x7f02007a;
        public static final int jianjie=0x7f02007b;
        public static final int lishi=0x7f02007c;
        public static final int list_line=0x7f02007d;
        /**
         * *hotel list foot_ratingbar
         */
        public static final int list_score=0x7f02007e;
        public static final int list_score_p=0x7f02007f;
        public static final int listiconhotel=0x7f020080;
        /**
         * *default loading bg
         */
        public static final int loading_bg=0x7f020081;
        /**
         * *default loading bg
         */
        public static final int loading_bk=0x7f020082;
        public static final int loading_logo=0x7f020083;
        public static final int location_n=0x7f020084;
        /**
         * *login nick buttun
         */
        public static final int login_btn=0x7f020085;
        /**
         * *p
         */
        public static final int login_btn_p=0x7f020086;
        /**
         * *login finish button
         */
        public static final int login_finish=0x7f020087;
        /**
         * *login nick line
         */
        public static final int login_line=0x7f020088;
        /**
         * *login user edit_text background
         */
        public static final int login_name_edit=0x7f020089;
        /**
         * *login nick button
         */
        public static final int login_nick=0x7f02008a;
        /**
         * *p pressed
         */
        public static final int login_nick_p=0x7f02008b;
        /**
         * *login pass edit_text background
         */
        public static final int login_pass_edit=0x7f02008c;
        /**
         * *login phone edit_text background
         */
        public static final int login_phone_edit=0x7f02008d;
        /**
         * *login phone number next background
         */
        public static final int login_phone_next=0x7f02008e;
        /**
         * *p pressed
         */
        public static final int login_phone_next_p=0x7f02008f;
        /**
         * *map ar button
         */
        public static final int map_ar=0x7f020090;
        /**
         * *p pressed
         */
        public static final int map_ar_p=0x7f020091;
        public static final int map_bg=0x7f020092;
        public static final int map_bg_fanwei=0x7f020093;
        /**
         * * map center icon when scrool
         */
        public static final int map_center_icon=0x7f020094;
        /**
         * *map dingwei
         */
        public static final int map_dingwei=0x7f020095;
        /**
         * *p
         */
        public static final int map_dingwei_p=0x7f020096;
        /**
         * *free
         */
        public static final int map_free=0x7f020097;
        /**
         * *map point icon
         */
        public static final int map_icon=0x7f020098;
        public static final int map_icon_p=0x7f020099;
        /**
         * *map list button
         */
        public static final int map_list=0x7f02009a;
        public static final int map_list_line=0x7f02009b;
        /**
         * *p pressed
         */
        public static final int map_list_p=0x7f02009c;
        public static final int map_no_sale=0x7f02009d;
        /**
         * *point icon
         */
        public static final int map_original=0x7f02009e;
        /**
         * *map ar item photo shadow
         */
        public static final int map_photo_shadow=0x7f02009f;
        /**
         * *represent point place background
         */
        public static final int map_place_bg=0x7f0200a0;
        /**
         * *represent map point icon
         */
        public static final int map_poi=0x7f0200a1;
        public static final int map_progress=0x7f0200a2;
        public static final int menu_arrow=0x7f0200a3;
        public static final int menu_bg=0x7f0200a4;
        /**
         * *oprate menu show list view item button
         */
        public static final int menu_but_lead=0x7f0200a5;
        /**
         * *n
         */
        public static final int menu_but_lead_n=0x7f0200a6;
        /**
         * *p
         */
        public static final int menu_but_lead_p=0x7f0200a7;
        /**
         * *menu popup list oprate menu background
         */
        public static final int menu_first_background=0x7f0200a8;
        /**
         * *map gps icon
         */
        public static final int menu_gps=0x7f0200a9;
        /**
         * *p
         */
        public static final int menu_gps_p=0x7f0200aa;
        /**
         * *menu popup list oprate menu background
         */
        public static final int menu_second_background=0x7f0200ab;
        /**
         * *menu popup view photo icon
         */
        public static final int menu_view_photo=0x7f0200ac;
        /**
         * *more city button
         */
        public static final int more_city=0x7f0200ad;
        /**
         * *p
         */
        public static final int more_city_p=0x7f0200ae;
        public static final int nav_bg=0x7f0200af;
        /**
         * *oprate bar take photo buttun
         */
        public static final int nav_but_havephoto=0x7f0200b0;
        /**
         * *p
         */
        public static final int nav_but_havephoto_p=0x7f0200b1;
        /**
         * *oprate bar search photo buttun
         */
        public static final int nav_but_nophoto=0x7f0200b2;
        /**
         * *p
         */
        public static final int nav_but_nophoto_p=0x7f0200b3;
        /**
         * *search tag button
         */
        public static final int nav_but_search=0x7f0200b4;
        /**
         * *p
         */
        public static final int nav_but_search_p=0x7f0200b5;
        /**
         * *nav add button
         */
        public static final int nav_defaultbut_fabu=0x7f0200b6;
        /**
         * *p
         */
        public static final int nav_defaultbut_fabu_p=0x7f0200b7;
        public static final int nav_defaultbut_tijiao=0x7f0200b8;
        /**
         * *p
         */
        public static final int nav_defaultbut_tijiao_p=0x7f0200b9;
        public static final int pay_fail=0x7f0200ba;
        public static final int pay_fail_p=0x7f0200bb;
        public static final int pay_success=0x7f0200bc;
        public static final int pay_success_p=0x7f0200bd;
        public static final int photo_but_save=0x7f0200be;
        /**
         * *p
         */
        public static final int photo_but_save_p=0x7f0200bf;
        /**
         * *show image view bottom buttons
         */
        public static final int photo_but_turnleft=0x7f0200c0;
        /**
         * *p
         */
        public static final int photo_but_turnleft_p=0x7f0200c1;
        public static final int photo_but_turnright=0x7f0200c2;
        /**
         * *p
         */
        public static final int photo_but_turnright_p=0x7f0200c3;
        /**
         * *image view zoom in
         */
        public static final int photo_but_zoomin=0x7f0200c4;
        /**
         * *p
         */
        public static final int photo_but_zoomin_p=0x7f0200c5;
        /**
         * *image view zoom out
         */
        public static final int photo_but_zoomout=0x7f0200c6;
        /**
         * *p
         */
        public static final int photo_but_zoomout_p=0x7f0200c7;
        /**
         * *ar big view down icon
         */
        public static final int photo_down=0x7f0200c8;
        /**
         * *ar items photo shadow
         */
        public static final int photo_shadow=0x7f0200c9;
        public static final int photo_shadow_icon=0x7f0200ca;
        /**
         * *big photo view phto zoom in
         */
        public static final int photo_zoomin=0x7f0200cb;
        /**
         * *big photo view phto zoom out
         */
        public static final int photo_zoomout=0x7f0200cc;
        /**
         * *menu popup background
         */
        public static final int pop_background=0x7f0200cd;
        public static final int prfoile_bg=0x7f0200ce;
        /**
         * *product price background
         */
        public static final int price_background=0x7f0200cf;
        public static final int price_icon=0x7f0200d0;
        /**
         * *hotel ratingbar progString
         */
        public static final int price_progress=0x7f0200d1;
        public static final int price_ratingbar=0x7f0200d2;
        public static final int price_secondary_progress=0x7f0200d3;
        public static final int progress_color=0x7f0200d4;
        public static final int radar_lin=0x7f0200d5;
        public static final int radio_first=0x7f0200d6;
        /**
         * *p
         */
        public static final int radio_first_p=0x7f0200d7;
        public static final int radio_last=0x7f0200d8;
        /**
         * *p
         */
        public static final int radio_last_p=0x7f0200d9;
        /**
         * *中间用一个样式*
         */
        public static final int radio_mid=0x7f0200da;
        /**
         * *p
         */
        public static final int radio_mid_p=0x7f0200db;
        public static final int radio_selector=0x7f0200dc;
        public static final int radiogroup_background=0x7f0200dd;
        /**
         * *hunan globle ratingbar bg
         */
        public static final int ratindbrasystle=0x7f0200de;
        /**
         * *hunan small_sign
         */
        public static final int scenic_list_icon_tips=0x7f0200df;
        /**
         * *search icon image
         */
        public static final int search=0x7f0200e0;
        public static final int search_cancel=0x7f0200e1;
        /**
         * *search bar
         */
        public static final int searchbar_bk=0x7f0200e2;
        /**
         * *search button
         */
        public static final int searchbar_but=0x7f0200e3;
        /**
         * *p pressed
         */
        public static final int searchbar_but_p=0x7f0200e4;
        public static final int second_background=0x7f0200e5;
        public static final int seekbar_bg=0x7f0200e6;
        /**
         * *label
         */
        public static final int seekbar_icon=0x7f0200e7;
        public static final int seekbar_img=0x7f0200e8;
        public static final int seekbar_thumb=0x7f0200e9;
        /**
         * *setting list header background
         */
        public static final int set_head_bg=0x7f0200ea;
        /**
         * *setting list alone background
         */
        public static final int setting_listbg_alone=0x7f0200eb;
        /**
         * *setting list footer background
         */
        public static final int setting_listbg_footer=0x7f0200ec;
        /**
         * *setting list header background
         */
        public static final int setting_listbg_head=0x7f0200ed;
        /**
         * *setting list middle background
         */
        public static final int setting_listbg_middle=0x7f0200ee;
        /**
         * *Setting pictures
         */
        public static final int settings_list_bottom=0x7f0200ef;
        /**
         * *setting list pressed background
         */
        public static final int settings_list_bottom_pressed=0x7f0200f0;
        /**
         * *setting list pressed alone background
         */
        public static final int settings_list_bottom_selector=0x7f0200f1;
        /**
         * *hunan items background
         */
        public static final int settings_list_top=0x7f0200f2;
        /**
         * *hunan items background select
         */
        public static final int settings_list_top_pressed=0x7f0200f3;
        /**
         * *setting list pressed middle background
         */
        public static final int settings_list_top_selector=0x7f0200f4;
        public static final int sex_man=0x7f0200f5;
        /**
         * *p pressed
         */
        public static final int sex_man_p=0x7f0200f6;
        /**
         * *login re nick
         */
        public static final int sex_re=0x7f0200f7;
        /**
         * *p
         */
        public static final int sex_re_p=0x7f0200f8;
        public static final int sex_woman=0x7f0200f9;
        /**
         * *p pressed
         */
        public static final int sex_woman_p=0x7f0200fa;
        public static final int shopping=0x7f0200fb;
        /**
         * *siftview button
         */
        public static final int sift_button=0x7f0200fc;
        public static final int sift_button_p=0x7f0200fd;
        public static final int sift_list_view=0x7f0200fe;
        public static final int sift_radio_selector=0x7f0200ff;
        /**
         * *sift_text
         */
        public static final int sift_text=0x7f020100;
        /**
         * *sift_view_draw enter
         */
        public static final int sift_view_draw=0x7f020101;
        /**
         * *p
         */
        public static final int sift_view_draw_p=0x7f020102;
        public static final int sift_torverex_text=0x7f020103;
        public static final int sift_torverex_text_p=0x7f020104;
        public static final int start=0x7f020105;
        /**
         * *Tab_around
         */
        public static final int tab_around=0x7f020106;
        /**
         * *n
         */
        public static final int tab_around_n=0x7f020107;
        /**
         * *p
         */
        public static final int tab_around_p=0x7f020108;
        public static final int tab_bg=0x7f020109;
        /**
         * *tab_bg n
         */
        public static final int tab_bg_n=0x7f02010a;
        /**
         * *tab_bg s
         */
        public static final int tab_bg_s=0x7f02010b;
        public static final int tab_divider=0x7f02010c;
        /**
         * *tab_hot
         */
        public static final int tab_hot=0x7f02010d;
        public static final int tab_hot_n=0x7f02010e;
        public static final int tab_hot_p=0x7f02010f;
        /**
         * *any bar bottom show background
         */
        public static final int tab_item_bg=0x7f020110;
        /**
         * *any bar bottom show button
         */
        public static final int tab_more=0x7f020111;
        /**
         * *n
         */
        public static final int tab_more_n=0x7f020112;
        /**
         * *p
         */
        public static final int tab_more_p=0x7f020113;
        /**
         * *any bar bottom show button select
         */
        public static final int tab_search=0x7f020114;
        /**
         * *n
         */
        public static final int tab_search_n=0x7f020115;
        /**
         * *p
         */
        public static final int tab_search_p=0x7f020116;
        /**
         * *tab_termini
         */
        public static final int tab_termini=0x7f020117;
        public static final int tab_termini_n=0x7f020118;
        public static final int tab_termini_p=0x7f020119;
        public static final int tag_bg_small=0x7f02011a;
        public static final int th_menu_bg=0x7f02011b;
        public static final int th_menu_buy=0x7f02011c;
        public static final int th_menu_buy_p=0x7f02011d;
        public static final int th_menu_item=0x7f02011e;
        public static final int th_menu_item_p=0x7f02011f;
        public static final int th_menu_photo=0x7f020120;
        public static final int th_menu_photo_p=0x7f020121;
        public static final int th_menu_poin=0x7f020122;
        public static final int th_menu_poin_p=0x7f020123;
        /**
         * *title line
         */
        public static final int title_line=0x7f020124;
        /**
         * *any bar bottom show button
         */
        public static final int title_sj=0x7f020125;
        /**
         * *p
         */
        public static final int title_sj_p=0x7f020126;
        /**
         * *any bar bottom show button
         */
        public static final int title_sj_t=0x7f020127;
        public static final int titlebar_bg_nor=0x7f020128;
        /**
         * *hunan transparent background
         */
        public static final int transparent_point=0x7f020129;
        public static final int trun_left=0x7f02012a;
        public static final int trun_right=0x7f02012b;
        public static final int umeng_common_gradient_green=0x7f02012c;
        public static final int umeng_common_gradient_orange=0x7f02012d;
        public static final int umeng_common_gradient_red=0x7f02012e;
        public static final int umeng_fb_bar_bg=0x7f02012f;
        public static final int umeng_fb_blank_selector=0x7f020130;
        public static final int umeng_fb_bottom_banner=0x7f020131;
        public static final int umeng_fb_dev_bubble=0x7f020132;
        public static final int umeng_fb_gradient_green=0x7f020133;
        public static final int umeng_fb_gradient_orange=0x7f020134;
        public static final int umeng_fb_gray_frame=0x7f020135;
        public static final int umeng_fb_list_item=0x7f020136;
        public static final int umeng_fb_list_item_pressed=0x7f020137;
        public static final int umeng_fb_list_item_selector=0x7f020138;
        /**
         * represent has reply point
         */
        public static final int umeng_fb_point_new=0x7f020139;
        /**
         * represent without reply point
         */
        public static final int umeng_fb_point_normal=0x7f02013a;
        public static final int umeng_fb_see_list_normal=0x7f02013b;
        public static final int umeng_fb_see_list_pressed=0x7f02013c;
        public static final int umeng_fb_see_list_selector=0x7f02013d;
        public static final int umeng_fb_statusbar_icon=0x7f02013e;
        public static final int umeng_fb_submit_selector=0x7f02013f;
        public static final int umeng_fb_top_banner=0x7f020140;
        public static final int umeng_fb_user_bubble=0x7f020141;
        public static final int umeng_fb_write_normal=0x7f020142;
        public static final int umeng_fb_write_pressed=0x7f020143;
        public static final int umeng_fb_write_selector=0x7f020144;
        public static final int xiangche=0x7f020145;
        public static final int yingshi=0x7f020146;
        public static final int yule=0x7f020147;
        public static final int zoombg=0x7f020148;
        /**
         * *zoon in image
         */
        public static final int zoomin=0x7f020149;
        /**
         * *p pressed
         */
        public static final int zoomin_p=0x7f02014a;
        /**
         * *zoon out image
         */
        public static final int zoomout=0x7f02014b;
        /**
         * *p pressed
         */
        public static final int zoomout_p=0x7f02014c;
    }
    public static final class id {
        public static final int Button_refresh=0x7f0c009c;
        public static final int Button_search=0x7f0c012f;
        public static final int ControlView=0x7f0c0025;
        public static final int EditText_keyword=0x7f0c012e;
        public static final int GPS=0x7f0c0060;
        public static final int Latitude=0x7f0c005f;
        public static final int LinearLayoutPopup=0x7f0c010a;
        public static final int ListView=0x7f0c00ea;
        public static final int Longitude=0x7f0c005e;
        public static final int Map_Spot_OriginalPrice=0x7f0c0114;
        public static final int Map_free_ListPrice=0x7f0c0116;
        public static final int Map_free_OriginalPrice=0x7f0c0117;
        public static final int Map_free_lay=0x7f0c0115;
        public static final int Map_lay=0x7f0c0113;
        public static final int Map_location=0x7f0c00f6;
        public static final int Map_no_sale__OriginalPrice=0x7f0c0119;
        public static final int Map_no_sale_lay=0x7f0c0118;
        public static final int Map_original_ListPrice=0x7f0c011b;
        public static final int Map_original_OriginalPrice=0x7f0c011c;
        public static final int Map_original_lay=0x7f0c011a;
        public static final int Map_title=0x7f0c00fa;
        public static final int Map_zoom=0x7f0c00f7;
        public static final int MyLetterListView01=0x7f0c004e;
        public static final int SecondaryProgress=0x01010000;
        public static final int TextView_address=0x7f0c00c1;
        public static final int TextView_distance=0x7f0c00c0;
        public static final int TextView_farther=0x7f0c00b8;
        public static final int TextView_icon=0x7f0c00c3;
        public static final int TextView_name=0x7f0c00bf;
        public static final int TextView_tag=0x7f0c00c4;
        public static final int TextView_title=0x7f0c009b;
        public static final int TrControlView=0x7f0c0026;
        public static final int about=0x7f0c0022;
        public static final int about_text=0x7f0c0002;
        public static final int about_titleView=0x7f0c0000;
        public static final int ad_close=0x7f0c003d;
        public static final int ad_view=0x7f0c003b;
        public static final int addphoto=0x7f0c0068;
        public static final int address=0x7f0c0061;
        public static final int alpha=0x7f0c0051;
        public static final int animView=0x7f0c00f0;
        public static final int back=0x7f0c002a;
        public static final int bg=0x7f0c003f;
        public static final int bind=0x7f0c000b;
        public static final int bind_webView=0x7f0c0031;
        public static final int btn1=0x7f0c00ee;
        public static final int btnAction=0x7f0c007f;
        public static final int btnAuxiliary=0x7f0c007c;
        public static final int btnBack=0x7f0c007b;
        public static final int btnExtra=0x7f0c007e;
        public static final int btnFeedback=0x7f0c001c;
        public static final int btn_log=0x7f0c00d4;
        public static final int btn_login=0x7f0c00e4;
        public static final int btn_register=0x7f0c00e3;
        public static final int cancel_button=0x7f0c0048;
        public static final int captcha_btn=0x7f0c00d7;
        public static final int captcha_pass=0x7f0c00d6;
        public static final int captcha_text=0x7f0c00d8;
        public static final int chkClear=0x7f0c0075;
        public static final int chkOption=0x7f0c0076;
        public static final int city_RadioGroup=0x7f0c0053;
        public static final int city_choose_lay=0x7f0c0040;
        public static final int city_choose_titleView=0x7f0c003a;
        public static final int city_image_view=0x7f0c0046;
        public static final int city_lay=0x7f0c0042;
        public static final int city_search_id=0x7f0c0043;
        public static final int citypat_titleView=0x7f0c0052;
        public static final int citysearchview1=0x7f0c004f;
        public static final int container_price=0x7f0c00c5;
        public static final int custom_tabs=0x7f0c0147;
        public static final int customview=0x7f0c00fb;
        public static final int cv3=0x7f0c0103;
        public static final int defaultView=0x7f0c00ed;
        public static final int description=0x7f0c0109;
        public static final int devote=0x7f0c0014;
        public static final int devote_titleView=0x7f0c0059;
        public static final int devotetxt=0x7f0c0016;
        public static final int dialog_finish=0x7f0c006c;
        public static final int dialog_logo=0x7f0c0069;
        public static final int dis_lay=0x7f0c002e;
        public static final int dis_left=0x7f0c00fc;
        public static final int dis_right=0x7f0c00fe;
        public static final int dis_text=0x7f0c0030;
        public static final int distanceText=0x7f0c0036;
        public static final int ditylist_image=0x7f0c004c;
        public static final int favoriteIcon=0x7f0c0039;
        public static final int favourable_price=0x7f0c00c7;
        public static final int foot=0x7f0c00b7;
        public static final int footer=0x7f0c0184;
        public static final int frmAccessory=0x7f0c0071;
        public static final int frmIcon=0x7f0c006e;
        public static final int frmRow=0x7f0c006d;
        public static final int gridView1=0x7f0c0005;
        public static final int grid_imageView=0x7f0c00f4;
        public static final int grid_textView=0x7f0c00f5;
        public static final int gridview=0x7f0c003e;
        public static final int guideIcon=0x7f0c0038;
        public static final int headViewLAR1=0x7f0c014f;
        public static final int headViewPhoto1=0x7f0c0150;
        public static final int headViewSAM1=0x7f0c014e;
        public static final int headViewTitle1=0x7f0c0151;
        public static final int head_view_lar_imageView3=0x7f0c0082;
        public static final int head_view_lar_left=0x7f0c0085;
        public static final int head_view_lar_left_lay=0x7f0c0083;
        public static final int head_view_lar_progressBar=0x7f0c0080;
        public static final int head_view_lar_right=0x7f0c0086;
        public static final int head_view_lar_right_lay=0x7f0c0084;
        public static final int head_view_lar_title=0x7f0c0081;
        public static final int head_view_photo_left=0x7f0c0087;
        public static final int head_view_photo_num=0x7f0c0088;
        public static final int head_view_photo_right=0x7f0c008a;
        public static final int head_view_photo_title=0x7f0c0089;
        public static final int head_view_sam_imageView1=0x7f0c008b;
        public static final int head_view_sam_imageView2=0x7f0c008e;
        public static final int head_view_sam_imageView3=0x7f0c0093;
        public static final int head_view_sam_left=0x7f0c008d;
        public static final int head_view_sam_left_lay=0x7f0c008c;
        public static final int head_view_sam_progressBar=0x7f0c0091;
        public static final int head_view_sam_right=0x7f0c0090;
        public static final int head_view_sam_right_lay=0x7f0c008f;
        public static final int head_view_sam_title=0x7f0c0092;
        public static final int head_view_title_left=0x7f0c0095;
        public static final int head_view_title_left_lay=0x7f0c0094;
        public static final int head_view_title_right=0x7f0c0098;
        public static final int head_view_title_right_lay=0x7f0c0097;
        public static final int head_view_title_title=0x7f0c0096;
        public static final int hint_text1=0x7f0c005c;
        public static final int hint_text2=0x7f0c0062;
        public static final int hint_text3=0x7f0c0066;
        public static final int imageView1=0x7f0c00bc;
        public static final int image_titleView=0x7f0c009f;
        public static final int img=0x7f0c009e;
        public static final int imgIcon=0x7f0c006f;
        public static final int imlogintxt=0x7f0c00e5;
        public static final int introduction=0x7f0c0065;
        public static final int itemBtn=0x7f0c00f2;
        public static final int itemTv=0x7f0c00f3;
        public static final int iv=0x7f0c012d;
        public static final int ivAbout=0x7f0c0021;
        public static final int ivQQTwitter=0x7f0c0010;
        public static final int ivSinaTwitter=0x7f0c000d;
        public static final int last=0x7f0c0187;
        public static final int lay=0x7f0c00bb;
        public static final int lay1=0x7f0c00bd;
        public static final int lay_about=0x7f0c0020;
        public static final int lay_btn=0x7f0c00a0;
        public static final int lay_cproducts=0x7f0c001d;
        public static final int lay_devote=0x7f0c0015;
        public static final int lay_log1=0x7f0c00d2;
        public static final int lay_login=0x7f0c0009;
        public static final int lay_main=0x7f0c00e7;
        public static final int lay_name=0x7f0c00af;
        public static final int lay_newname=0x7f0c00b1;
        public static final int lay_order=0x7f0c0013;
        public static final int lay_price=0x7f0c00be;
        public static final int lay_quit=0x7f0c00b5;
        public static final int lay_re_captcha=0x7f0c00cd;
        public static final int lay_re_nick=0x7f0c00ce;
        public static final int lay_re_pass=0x7f0c00cf;
        public static final int lay_re_phone=0x7f0c00cc;
        public static final int lay_renew=0x7f0c001f;
        public static final int lay_rest=0x7f0c0018;
        public static final int lay_sbind=0x7f0c000c;
        public static final int lay_sex=0x7f0c00aa;
        public static final int lay_share=0x7f0c001a;
        public static final int lay_sina=0x7f0c00e1;
        public static final int lay_tag=0x7f0c00c2;
        public static final int lay_tbind=0x7f0c000f;
        public static final int lay_tencent=0x7f0c00e2;
        public static final int lay_update=0x7f0c00a8;
        public static final int lazyS=0x7f0c0145;
        public static final int lblCopyright=0x7f0c0003;
        public static final int lblName=0x7f0c0070;
        public static final int lblTitle=0x7f0c007d;
        public static final int lblValue=0x7f0c0072;
        public static final int left=0x7f0c0108;
        public static final int leftIcon=0x7f0c0099;
        public static final int leftmsg=0x7f0c009a;
        public static final int linearLayout1=0x7f0c005d;
        public static final int linearLayout2=0x7f0c0063;
        public static final int listView=0x7f0c0058;
        public static final int list_item_tv=0x7f0c00ba;
        public static final int list_title=0x7f0c004b;
        public static final int list_view=0x7f0c004d;
        public static final int listbase_toast=0x7f0c00e9;
        public static final int log1=0x7f0c00d1;
        public static final int login=0x7f0c0008;
        public static final int login_lay=0x7f0c00cb;
        public static final int login_name=0x7f0c00d0;
        public static final int login_pass=0x7f0c00d3;
        public static final int login_titleView=0x7f0c00c9;
        public static final int login_view=0x7f0c00ca;
        public static final int loginre_titleView=0x7f0c00e6;
        public static final int logintxt=0x7f0c000a;
        public static final int lstEntries=0x7f0c0077;
        public static final int lstOptions=0x7f0c0078;
        public static final int main_pb=0x7f0c00b9;
        public static final int man=0x7f0c00ac;
        public static final int map=0x7f0c0112;
        public static final int map_view=0x7f0c0079;
        public static final int mapview=0x7f0c0024;
        public static final int markRatingBar=0x7f0c0035;
        public static final int more_titleView=0x7f0c0006;
        public static final int myseekbarlayout=0x7f0c002f;
        public static final int name=0x7f0c0001;
        public static final int nametxt=0x7f0c00b0;
        public static final int new_btn1=0x7f0c00b3;
        public static final int new_btn2=0x7f0c00b4;
        public static final int newname=0x7f0c00b2;
        public static final int next=0x7f0c0188;
        public static final int nick_btn=0x7f0c00da;
        public static final int order=0x7f0c0012;
        public static final int original_price=0x7f0c00c8;
        public static final int other_text=0x7f0c0017;
        public static final int overlay=0x7f0c0050;
        public static final int parent=0x7f0c0029;
        public static final int pgsLoading=0x7f0c010f;
        public static final int photo_down=0x7f0c00a3;
        public static final int photo_titleView=0x7f0c0101;
        public static final int photo_zoomin=0x7f0c00a5;
        public static final int photo_zoomout=0x7f0c00a4;
        public static final int photoshow=0x7f0c0067;
        public static final int pic=0x7f0c0106;
        public static final int picUpload=0x7f0c0104;
        public static final int picupload_titleView=0x7f0c0105;
        public static final int place_distance=0x7f0c010d;
        public static final int place_name=0x7f0c010c;
        public static final int previewIcon=0x7f0c0032;
        public static final int price=0x7f0c0064;
        public static final int priceRatingBar=0x7f0c0033;
        public static final int price_ratingBar=0x7f0c0130;
        public static final int productsMapControlView1=0x7f0c0027;
        public static final int profile_icon=0x7f0c011d;
        public static final int profile_icon_t=0x7f0c011e;
        public static final int profile_text=0x7f0c0120;
        public static final int profile_title_text=0x7f0c011f;
        public static final int progressBar1=0x7f0c006b;
        public static final int radioGroup1=0x7f0c00ab;
        public static final int radionButton1=0x7f0c0054;
        public static final int radionButton2=0x7f0c0055;
        public static final int radionButton3=0x7f0c0056;
        public static final int radionButton4=0x7f0c0057;
        public static final int rd=0x7f0c002c;
        public static final int rd_img=0x7f0c002d;
        public static final int rdview=0x7f0c002b;
        public static final int re=0x7f0c00ae;
        public static final int re_nick=0x7f0c00d9;
        public static final int re_nick_text=0x7f0c00db;
        public static final int re_pass_edit=0x7f0c00de;
        public static final int re_pass_enter_edit=0x7f0c00df;
        public static final int re_phone=0x7f0c00dc;
        public static final int re_phone_btn=0x7f0c00dd;
        public static final int remind_pass=0x7f0c00d5;
        public static final int remind_pass_text=0x7f0c00e0;
        public static final int renewtxt=0x7f0c001e;
        public static final int right=0x7f0c0107;
        public static final int rightIcon=0x7f0c009d;
        public static final int sbindtxt=0x7f0c000e;
        public static final int scenery_image=0x7f0c0125;
        public static final int scenery_list=0x7f0c0124;
        public static final int scenery_text=0x7f0c0126;
        public static final int sceneryinformation_img=0x7f0c0128;
        public static final int sceneryinformation_text=0x7f0c0129;
        public static final int sceneryinformation_titleView=0x7f0c0127;
        public static final int score_ratingBar=0x7f0c0131;
        public static final int scrollView1=0x7f0c0007;
        public static final int searchLayout=0x7f0c012c;
        public static final int search_edit=0x7f0c0047;
        public static final int search_image=0x7f0c0044;
        public static final int search_listView1=0x7f0c004a;
        public static final int search_titleView=0x7f0c012a;
        public static final int search_view=0x7f0c0049;
        public static final int secnery_titleView=0x7f0c0123;
        public static final int seek=0x7f0c00fd;
        public static final int sertch_re=0x7f0c0045;
        public static final int siftView1=0x7f0c00eb;
        public static final int sift_edit=0x7f0c0139;
        public static final int sift_edit1=0x7f0c013b;
        public static final int sift_edit1_container=0x7f0c013a;
        public static final int sift_edit_container=0x7f0c0138;
        public static final int sift_lay=0x7f0c0137;
        public static final int sift_lin=0x7f0c013c;
        public static final int sift_list=0x7f0c0133;
        public static final int sift_text=0x7f0c0132;
        public static final int sift_torverex_RadioGroup=0x7f0c013d;
        public static final int sift_torverex_grid=0x7f0c0142;
        public static final int sift_torverex_image=0x7f0c0143;
        public static final int sift_torverex_radionButton1=0x7f0c013e;
        public static final int sift_torverex_radionButton2=0x7f0c013f;
        public static final int sift_torverex_radionButton3=0x7f0c0140;
        public static final int sift_torverex_text=0x7f0c0141;
        public static final int siftviewdestination1=0x7f0c0134;
        public static final int siftviewyikuaiqu1=0x7f0c0135;
        public static final int siftviewykq=0x7f0c0136;
        public static final int site_photo=0x7f0c010b;
        public static final int spot_text=0x7f0c00a6;
        public static final int spotinfo_titleView=0x7f0c0144;
        public static final int spotname=0x7f0c005b;
        public static final int start=0x7f0c0023;
        public static final int subject_list=0x7f0c0159;
        public static final int sv=0x7f0c0028;
        public static final int tab1=0x7f0c0148;
        public static final int tab2=0x7f0c0149;
        public static final int tab3=0x7f0c014a;
        public static final int tab4=0x7f0c014b;
        public static final int tab5=0x7f0c014c;
        public static final int tab_item_tv=0x7f0c014d;
        public static final int tab_top=0x7f0c0146;
        public static final int tbindtxt=0x7f0c0011;
        public static final int text=0x7f0c006a;
        public static final int textView1=0x7f0c005a;
        public static final int textViewTitle=0x7f0c00ec;
        public static final int title=0x7f0c0041;
        public static final int titleText=0x7f0c0037;
        public static final int titleView1=0x7f0c0004;
        public static final int travel_bg=0x7f0c0153;
        public static final int travel_date=0x7f0c0152;
        public static final int travel_info=0x7f0c0157;
        public static final int travel_name=0x7f0c0156;
        public static final int travel_name_layout=0x7f0c0155;
        public static final int travel_photo=0x7f0c0154;
        public static final int travelsubject_titleView=0x7f0c0158;
        public static final int trun_left=0x7f0c00a2;
        public static final int trun_right=0x7f0c00a1;
        public static final int tv1=0x7f0c00ef;
        public static final int tvCurrency=0x7f0c00c6;
        public static final int txtInput=0x7f0c00b6;
        public static final int txtLoading=0x7f0c0111;
        public static final int txtName=0x7f0c00ff;
        public static final int txtPercent=0x7f0c0110;
        public static final int txtProgress=0x7f0c0122;
        public static final int txtSelected=0x7f0c0100;
        public static final int txtShare=0x7f0c001b;
        public static final int txtSrest=0x7f0c0019;
        public static final int txtValue=0x7f0c0074;
        public static final int typeText=0x7f0c0034;
        public static final int umeng_analytics_app=0x7f0c015a;
        public static final int umeng_analytics_appIcon=0x7f0c015b;
        public static final int umeng_analytics_description=0x7f0c015f;
        public static final int umeng_analytics_notification=0x7f0c015d;
        public static final int umeng_analytics_progress_bar=0x7f0c0160;
        public static final int umeng_analytics_progress_text=0x7f0c015c;
        public static final int umeng_analytics_title=0x7f0c015e;
        public static final int umeng_fb_age_spinner=0x7f0c017f;
        public static final int umeng_fb_app=0x7f0c0170;
        public static final int umeng_fb_appIcon=0x7f0c0171;
        public static final int umeng_fb_atomLinearLayout=0x7f0c0161;
        public static final int umeng_fb_atom_left_margin=0x7f0c0162;
        public static final int umeng_fb_atom_right_margin=0x7f0c0166;
        public static final int umeng_fb_atomtxt=0x7f0c0164;
        public static final int umeng_fb_bottom_sub=0x7f0c0168;
        public static final int umeng_fb_btnSendFb=0x7f0c016a;
        public static final int umeng_fb_bubble=0x7f0c0163;
        public static final int umeng_fb_content=0x7f0c017e;
        public static final int umeng_fb_conversation_title=0x7f0c0167;
        public static final int umeng_fb_description=0x7f0c0175;
        public static final int umeng_fb_dev_reply=0x7f0c016e;
        public static final int umeng_fb_editTxtFb=0x7f0c0169;
        public static final int umeng_fb_exitBtn=0x7f0c0179;
        public static final int umeng_fb_feedbackpreview=0x7f0c016d;
        public static final int umeng_fb_gender_spinner=0x7f0c0180;
        public static final int umeng_fb_goback_btn=0x7f0c017c;
        public static final int umeng_fb_imgBtn_submitFb=0x7f0c016b;
        public static final int umeng_fb_new_dev_reply_box=0x7f0c0178;
        public static final int umeng_fb_new_reply_alert_title=0x7f0c0177;
        public static final int umeng_fb_new_reply_notifier=0x7f0c016c;
        public static final int umeng_fb_notification=0x7f0c0173;
        public static final int umeng_fb_progress_bar=0x7f0c0176;
        public static final int umeng_fb_progress_text=0x7f0c0172;
        public static final int umeng_fb_rootId=0x7f0c017b;
        public static final int umeng_fb_see_detail_btn=0x7f0c017a;
        public static final int umeng_fb_see_list_btn=0x7f0c017d;
        public static final int umeng_fb_stateOrTime=0x7f0c0165;
        public static final int umeng_fb_state_or_date=0x7f0c016f;
        public static final int umeng_fb_submit=0x7f0c0181;
        public static final int umeng_fb_title=0x7f0c0174;
        public static final int update_view=0x7f0c00a9;
        public static final int user_titleView=0x7f0c00a7;
        public static final int vg=0x7f0c00f1;
        public static final int videoview=0x7f0c010e;
        public static final int view=0x7f0c00e8;
        public static final int viewpager=0x7f0c003c;
        public static final int vwHeader=0x7f0c007a;
        public static final int vwProgress=0x7f0c0121;
        public static final int vwValue=0x7f0c0073;
        public static final int wbFrom=0x7f0c0186;
        public static final int wbTime=0x7f0c0185;
        public static final int webview=0x7f0c0102;
        public static final int webview_titleView=0x7f0c0182;
        public static final int weiboqingbao_titleView=0x7f0c0183;
        public static final int woman=0x7f0c00ad;
        public static final int word=0x7f0c012b;
        public static final int zoomin=0x7f0c00f8;
        public static final int zoomout=0x7f0c00f9;
    }
    public static final class integer {
        public static final int city_columnId=0x7f0a0000;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_more=0x7f030002;
        public static final int activity_products=0x7f030003;
        public static final int activity_start=0x7f030004;
        public static final int amapmap=0x7f030005;
        public static final int ar=0x7f030006;
        public static final int bind=0x7f030007;
        public static final int cg_guide_list_item=0x7f030008;
        public static final int city_choose=0x7f030009;
        public static final int city_choose_item=0x7f03000a;
        public static final int city_select_layout=0x7f03000b;
        public static final int citylist=0x7f03000c;
        public static final int citylist_item=0x7f03000d;
        public static final int citypat=0x7f03000e;
        public static final int devote=0x7f03000f;
        public static final int dialog=0x7f030010;
        public static final int entry=0x7f030011;
        public static final int form=0x7f030012;
        public static final int googlemap=0x7f030013;
        public static final int h_eader=0x7f030014;
        public static final int head_view_lar=0x7f030015;
        public static final int head_view_photo=0x7f030016;
        public static final int head_view_sam=0x7f030017;
        public static final int head_view_title=0x7f030018;
        public static final int header=0x7f030019;
        public static final int image_viewer=0x7f03001a;
        public static final int information=0x7f03001b;
        public static final int input=0x7f03001c;
        public static final int listview_footer=0x7f03001d;
        public static final int listview_item=0x7f03001e;
        public static final int listview_item_b=0x7f03001f;
        public static final int listview_item_s=0x7f030020;
        public static final int login=0x7f030021;
        public static final int login_direct=0x7f030022;
        public static final int login_input_captcha=0x7f030023;
        public static final int login_input_nick=0x7f030024;
        public static final int login_input_phone_no=0x7f030025;
        public static final int login_input_pwd=0x7f030026;
        public static final int login_main_page=0x7f030027;
        public static final int loginre=0x7f030028;
        public static final int main=0x7f030029;
        public static final int map_pop_view=0x7f03002a;
        public static final int menulevel1=0x7f03002b;
        public static final int menulevel1_item=0x7f03002c;
        public static final int menulevel2=0x7f03002d;
        public static final int mygridview=0x7f03002e;
        public static final int mymapview=0x7f03002f;
        public static final int myseekbar=0x7f030030;
        public static final int option=0x7f030031;
        public static final int photo=0x7f030032;
        public static final int picupload=0x7f030033;
        public static final int placeinfo=0x7f030034;
        public static final int placeview=0x7f030035;
        public static final int player=0x7f030036;
        public static final int poi=0x7f030037;
        public static final int poi_torverex=0x7f030038;
        public static final int popup=0x7f030039;
        public static final int profileadapter=0x7f03003a;
        public static final int progress=0x7f03003b;
        public static final int scenery=0x7f03003c;
        public static final int scenery_listview=0x7f03003d;
        public static final int sceneryinformation=0x7f03003e;
        public static final int searchpage=0x7f03003f;
        public static final int searchview=0x7f030040;
        public static final int shop_list_item=0x7f030041;
        public static final int sift_destination_item=0x7f030042;
        public static final int sift_list=0x7f030043;
        public static final int sift_view=0x7f030044;
        public static final int sift_view_destination=0x7f030045;
        public static final int sift_view_torverex=0x7f030046;
        public static final int sift_torverex_item=0x7f030047;
        public static final int simple_list_item_3=0x7f030048;
        public static final int spotinfo=0x7f030049;
        public static final int tab_host=0x7f03004a;
        public static final int tab_item=0x7f03004b;
        public static final int tab_item3=0x7f03004c;
        public static final int title_view=0x7f03004d;
        public static final int travel_list_item=0x7f03004e;
        public static final int travelsubject=0x7f03004f;
        public static final int trnewsadapter=0x7f030050;
        public static final int umeng_analytics_download_notification=0x7f030051;
        public static final int umeng_fb_atom=0x7f030052;
        public static final int umeng_fb_conversation=0x7f030053;
        public static final int umeng_fb_conversation_item=0x7f030054;
        public static final int umeng_fb_conversations=0x7f030055;
        public static final int umeng_fb_conversations_item=0x7f030056;
        public static final int umeng_fb_download_notification=0x7f030057;
        public static final int umeng_fb_list_item=0x7f030058;
        public static final int umeng_fb_new_reply_alert_dialog=0x7f030059;
        public static final int umeng_fb_send_feedback=0x7f03005a;
        public static final int webview=0x7f03005b;
        public static final int weiboqingbao=0x7f03005c;
    }
    public static final class string {
        public static final int CityProfileTitle=0x7f050032;
        public static final int CompetitiveproductsActivity=0x7f050020;
        public static final int EmailMessage=0x7f0500ad;
        public static final int EmailTitle=0x7f0500ae;
        public static final int ExitDlgExitingMessage=0x7f050079;
        public static final int ExitDlgMessage=0x7f050078;
        public static final int ExitDlgNegativeBtnText=0x7f05007b;
        public static final int ExitDlgPositiveBtnText=0x7f05007a;
        public static final int MapType=0x7f05001d;
        public static final int SmsMessage=0x7f0500ac;
        public static final int UMAppUpdate=0x7f0500d8;
        public static final int UMBreak_Network=0x7f0500d3;
        public static final int UMContentTooLong=0x7f0500b8;
        public static final int UMDeleteFeedback=0x7f0500cd;
        public static final int UMDeleteMsg=0x7f0500cf;
        public static final int UMDeleteThread=0x7f0500cb;
        public static final int UMDialog_InstallAPK=0x7f0500db;
        public static final int UMEmptyFbNotAllowed=0x7f0500b7;
        public static final int UMFbList_ListItem_State_Fail=0x7f0500bc;
        public static final int UMFbList_ListItem_State_ReSend=0x7f0500b9;
        public static final int UMFbList_ListItem_State_Resending=0x7f0500bb;
        public static final int UMFbList_ListItem_State_Sending=0x7f0500ba;
        public static final int UMFb_Atom_State_Fail=0x7f0500bd;
        public static final int UMFb_Atom_State_Resending=0x7f0500bf;
        public static final int UMFb_Atom_State_Sending=0x7f0500be;
        public static final int UMFeedbackContent=0x7f0500c4;
        public static final int UMFeedbackConversationTitle=0x7f0500c2;
        public static final int UMFeedbackGoBack=0x7f0500c6;
        public static final int UMFeedbackGotIt=0x7f0500c7;
        public static final int UMFeedbackListTitle=0x7f0500c1;
        public static final int UMFeedbackSeeDetail=0x7f0500c8;
        public static final int UMFeedbackSummit=0x7f0500c5;
        public static final int UMFeedbackTitle=0x7f0500c3;
        public static final int UMFeedbackUmengTitle=0x7f0500c0;
        public static final int UMGprsCondition=0x7f0500d6;
        public static final int UMNewReplyAlertTitle=0x7f0500ca;
        public static final int UMNewReplyFlick=0x7f0500d0;
        public static final int UMNewReplyHint=0x7f0500d2;
        public static final int UMNewReplyTitle=0x7f0500d1;
        public static final int UMNewVersion=0x7f0500d5;
        public static final int UMNotNow=0x7f0500d9;
        public static final int UMResendFeedback=0x7f0500ce;
        public static final int UMToast_IsUpdating=0x7f0500da;
        public static final int UMUpdateNow=0x7f0500d7;
        public static final int UMUpdateTitle=0x7f0500d4;
        public static final int UMViewFeedback=0x7f0500cc;
        public static final int UMViewThread=0x7f0500c9;
        public static final int about=0x7f05009f;
        public static final int about_us1=0x7f0500a7;
        public static final int about_us4=0x7f0500a8;
        public static final int all_type=0x7f050028;
        public static final int ambitus=0x7f05005e;
        public static final int ambitus_none=0x7f05006e;
        public static final int app_name=0x7f050027;
        public static final int ar=0x7f05005f;
        public static final int ar_disuse1=0x7f05002b;
        public static final int ar_disuse2=0x7f05002c;
        public static final int attribute_photo=0x7f05000d;
        public static final int back=0x7f050087;
        public static final int bind=0x7f05008c;
        public static final int bind_weibo=0x7f05008a;
        public static final int bind_weibo_n=0x7f05008b;
        public static final int book=0x7f050062;
        public static final int btn_back=0x7f050000;
        public static final int btn_submit=0x7f050001;
        public static final int cancel=0x7f050085;
        public static final int cannot_no_input=0x7f050077;
        public static final int city_code=0x7f050015;
        public static final int cproducts=0x7f0500a5;
        public static final int data_error=0x7f05006f;
        public static final int de=0x7f050086;
        public static final int deId=0x7f05001f;
        public static final int destion_messge=0x7f0500a2;
        public static final int detail=0x7f050063;
        public static final int devote=0x7f05008d;
        public static final int download_failed=0x7f05006b;
        public static final int download_googlemap_url=0x7f05007f;
        public static final int download_success=0x7f05006a;
        public static final int footer_news_text=0x7f050036;
        public static final int footer_scenery_text=0x7f050034;
        public static final int footer_spot_text=0x7f050033;
        public static final int footer_travel_text=0x7f050035;
        public static final int free=0x7f050080;
        public static final int get_twitter_ed=0x7f050068;
        public static final int get_twitter_ing=0x7f050067;
        public static final int grid_draw_page=0x7f050005;
        public static final int http=0x7f050012;
        public static final int id_7851=0x7f050021;
        public static final int id_8409=0x7f050022;
        public static final int id_8410=0x7f050023;
        public static final int id_8411=0x7f050024;
        public static final int id_8412=0x7f050025;
        public static final int id_8414=0x7f050026;
        public static final int im_login=0x7f05009c;
        public static final int input_keyword=0x7f05002a;
        public static final int is_download_googlemap=0x7f05007e;
        public static final int last_page=0x7f050069;
        public static final int limit_addr=0x7f05001c;
        public static final int limit_lat=0x7f05001a;
        public static final int limit_lat_n=0x7f050016;
        public static final int limit_lat_s=0x7f050018;
        public static final int limit_lon=0x7f05001b;
        public static final int limit_lon_e=0x7f050019;
        public static final int limit_lon_w=0x7f050017;
        public static final int limit_range=0x7f050014;
        public static final int locate_failed=0x7f050076;
        public static final int login=0x7f050089;
        public static final int login_captcha_Message=0x7f050050;
        public static final int login_captcha_Message_t=0x7f050051;
        public static final int login_captcha_fail=0x7f05005b;
        public static final int login_captcha_fail_phone=0x7f050056;
        public static final int login_captcha_nulltoast=0x7f05004f;
        public static final int login_captcha_text_front=0x7f050046;
        public static final int login_captcha_text_later=0x7f050047;
        public static final int login_captcha_title=0x7f05003f;
        public static final int login_captcha_toast=0x7f05004e;
        public static final int login_check_fail_loginname=0x7f05005a;
        public static final int login_check_fail_nick=0x7f050057;
        public static final int login_check_fail_pass=0x7f050059;
        public static final int login_check_fail_pass_null=0x7f050058;
        public static final int login_fail=0x7f050054;
        public static final int login_name=0x7f050038;
        public static final int login_name_hint=0x7f05003d;
        public static final int login_name_text=0x7f050048;
        public static final int login_name_title=0x7f050040;
        public static final int login_next=0x7f05003b;
        public static final int login_nick_toast=0x7f05004c;
        public static final int login_pass=0x7f050039;
        public static final int login_pass_Message=0x7f050052;
        public static final int login_pass_enter_hint=0x7f050042;
        public static final int login_pass_finish=0x7f050045;
        public static final int login_pass_hint=0x7f05003e;
        public static final int login_pass_nulltoast=0x7f05004b;
        public static final int login_pass_text=0x7f050049;
        public static final int login_pass_title=0x7f050041;
        public static final int login_pass_toast=0x7f05004a;
        public static final int login_phone_back=0x7f050044;
        public static final int login_phone_title=0x7f050043;
        public static final int login_phone_toast=0x7f05004d;
        public static final int login_previous=0x7f05003c;
        public static final int login_re_fail_=0x7f050055;
        public static final int login_re_success=0x7f05005c;
        public static final int login_success=0x7f050053;
        public static final int login_text=0x7f050037;
        public static final int logining=0x7f05005d;
        public static final int main_activity=0x7f050013;
        public static final int man=0x7f050094;
        public static final int map=0x7f050060;
        public static final int more=0x7f050061;
        public static final int msg_character=0x7f050004;
        public static final int name=0x7f050097;
        public static final int nearby=0x7f05002d;
        public static final int nearby_map=0x7f050030;
        public static final int nearby_spots=0x7f05002e;
        public static final int network_error=0x7f05006d;
        public static final int new_spot=0x7f05008e;
        public static final int no_addr=0x7f05007d;
        public static final int no_farther=0x7f050071;
        public static final int no_favourable_price=0x7f050073;
        public static final int no_googlemap=0x7f05007c;
        public static final int no_sale=0x7f050081;
        public static final int no_spot=0x7f050072;
        public static final int no_update=0x7f05006c;
        public static final int none=0x7f050096;
        public static final int order=0x7f05008f;
        public static final int original_ticket_price_head=0x7f050075;
        public static final int other=0x7f050098;
        public static final int our_email=0x7f0500a9;
        public static final int photo=0x7f050064;
        public static final int product_title=0x7f05002f;
        public static final int read_db_error=0x7f050083;
        public static final int register=0x7f05009d;
        public static final int remind_pass=0x7f05003a;
        public static final int renew=0x7f0500a4;
        public static final int rest=0x7f0500a3;
        public static final int save=0x7f050082;
        public static final int search_none=0x7f050070;
        public static final int see_order=0x7f050090;
        public static final int sex=0x7f050093;
        public static final int shareAndRecommend=0x7f0500a0;
        public static final int shareOptionTitle=0x7f0500a1;
        public static final int sift_text=0x7f050031;
        public static final int sift_type=0x7f05001e;
        public static final int sina_login=0x7f05009a;
        public static final int site=0x7f050065;
        public static final int spot_type=0x7f050029;
        public static final int sure=0x7f050084;
        public static final int tencent_login=0x7f050099;
        public static final int tencent_quit=0x7f05009b;
        public static final int ticket_free=0x7f050074;
        public static final int title_input=0x7f050003;
        public static final int traffic=0x7f050066;
        public static final int txt_bufferring=0x7f050002;
        public static final int type_8409=0x7f050006;
        public static final int type_8410=0x7f050007;
        public static final int type_8411=0x7f050008;
        public static final int type_8412=0x7f050009;
        public static final int type_8413=0x7f05000a;
        public static final int type_8414=0x7f05000b;
        public static final int type_8415=0x7f05000c;
        public static final int type_8453=0x7f0500ed;
        public static final int type_8454=0x7f0500ee;
        public static final int type_8455=0x7f0500ef;
        public static final int type_8456=0x7f0500f0;
        public static final int type_8457=0x7f0500f1;
        public static final int type_8458=0x7f0500f2;
        public static final int type_8459=0x7f0500f3;
        public static final int uer_toast=0x7f050092;
        public static final int umeng_common_action_cancel=0x7f0500b3;
        public static final int umeng_common_action_continue=0x7f0500b2;
        public static final int umeng_common_action_info_exist=0x7f0500af;
        public static final int umeng_common_action_pause=0x7f0500b1;
        public static final int umeng_common_download_failed=0x7f0500b6;
        public static final int umeng_common_download_notification_prefix=0x7f0500b4;
        public static final int umeng_common_info_interrupt=0x7f0500b0;
        public static final int umeng_common_network_break_alert=0x7f0500b5;
        public static final int umeng_xp_action_browse=0x7f0500de;
        public static final int umeng_xp_action_callphone=0x7f0500e0;
        public static final int umeng_xp_action_download=0x7f0500df;
        public static final int umeng_xp_action_open=0x7f0500dd;
        public static final int umeng_xp_back=0x7f0500e3;
        public static final int umeng_xp_back_to_top=0x7f0500e2;
        public static final int umeng_xp_dowloadOrNot=0x7f0500e4;
        public static final int umeng_xp_dowload_dialog_cinfo=0x7f0500e7;
        public static final int umeng_xp_dowload_dialog_dinfo=0x7f0500e6;
        public static final int umeng_xp_failed_loading=0x7f0500e8;
        public static final int umeng_xp_info_banner_deprecated=0x7f0500ec;
        public static final int umeng_xp_more=0x7f0500e1;
        public static final int umeng_xp_network_break_alert=0x7f0500eb;
        public static final int umeng_xp_no_browser_tips=0x7f0500e9;
        public static final int umeng_xp_size=0x7f0500dc;
        public static final int umeng_xp_tip_download_pre=0x7f0500ea;
        public static final int umeng_xp_title_info=0x7f0500e5;
        public static final int update=0x7f050091;
        public static final int url_bind_sina_callback=0x7f050011;
        public static final int url_bind_sina_twitter=0x7f05000f;
        public static final int url_bind_tencent_callback=0x7f050010;
        public static final int url_bind_tencent_twitter=0x7f05000e;
        public static final int userTips=0x7f05009e;
        public static final int version=0x7f0500a6;
        public static final int web=0x7f0500aa;
        public static final int web_page=0x7f0500ab;
        public static final int weibo=0x7f050088;
        public static final int woman=0x7f050095;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0022;
        public static final int AppTheme=0x7f0b0023;
        public static final int CustomProgressDialog=0x7f0b0013;
        public static final int HeartRatingBarSmall=0x7f0b0014;
        public static final int RadioButton=0x7f0b0005;
        public static final int Sift_RadioButton_first=0x7f0b0006;
        public static final int Sift_RadioButton_last=0x7f0b0008;
        public static final int Sift_RadioButton_mid=0x7f0b0007;
        public static final int TextView=0x7f0b0003;
        public static final int TextView_Middle=0x7f0b000b;
        public static final int TextView_Middle_Black=0x7f0b000d;
        public static final int TextView_Middle_White=0x7f0b000c;
        public static final int TextView_Small=0x7f0b0004;
        public static final int TextView_Small_Black=0x7f0b000a;
        public static final int TextView_Small_White=0x7f0b0009;
        public static final int Theme=0x7f0b0000;
        public static final int Theme_Tabhost=0x7f0b0001;
        public static final int ZonesListItemMessageText=0x7f0b000f;
        public static final int ZonesListItemPrice=0x7f0b0010;
        public static final int ZonesListItemPriceCurrency=0x7f0b0011;
        public static final int ZonesListItemPriceFigure=0x7f0b0012;
        public static final int ZonesListItemTitleText=0x7f0b000e;
        public static final int bgColor=0x7f0b0017;
        public static final int custom_tabs=0x7f0b0002;
        public static final int edittext=0x7f0b0020;
        public static final int login_edit_text_style=0x7f0b001f;
        public static final int mypopwindow_anim_style=0x7f0b0016;
        public static final int option_arrow_style=0x7f0b001e;
        public static final int option_container_style=0x7f0b001a;
        public static final int option_divider_style=0x7f0b0019;
        public static final int option_group_text_style=0x7f0b0018;
        public static final int option_icon_style=0x7f0b001d;
        public static final int option_rest_style=0x7f0b001c;
        public static final int option_text_style=0x7f0b001b;
        public static final int priceRatingBar=0x7f0b0015;
        public static final int sift_torverex_item_text=0x7f0b0021;
    }
}
