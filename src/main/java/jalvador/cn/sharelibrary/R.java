package jalvador.cn.sharelibrary;

/**
 * Auto-generated file. Lists all resources in the project, making them accessible via R.resourceType.name.
 *
 * This should not be modified by hand.
 */
public final class R {
	public static final class anim {
		public static final int push_bottom_in=0x7f05000c;
		public static final int push_bottom_out=0x7f05000d;
	}
	public static final class color {
		public static final int btn_font_s=0x7f0e0058;
		public static final int colorAccent=0x7f0e0015;
		public static final int colorPrimary=0x7f0e0016;
		public static final int colorPrimaryDark=0x7f0e0017;
		public static final int text_color=0x7f0e005d;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f0a0011;
		public static final int activity_vertical_margin=0x7f0a0044;
	}
	public static final class drawable {
		public static final int edit_bg=0x7f020060;
		public static final int icon_share_qq=0x7f020072;
		public static final int icon_share_wechat=0x7f020073;
		public static final int icon_share_wechat_circle=0x7f020074;
		public static final int icon_share_weibo=0x7f020075;
		public static final int link_allshare_normal=0x7f020078;
		public static final int link_allshare_pressed=0x7f020079;
		public static final int pengyouquan_normal=0x7f02007c;
		public static final int pengyouquan_pressed=0x7f02007d;
		public static final int qq_normal=0x7f020084;
		public static final int qq_pressed=0x7f020085;
		public static final int qzone_normal=0x7f020086;
		public static final int qzone_pressed=0x7f020087;
		public static final int shape_bg=0x7f02008c;
		public static final int sina_pressed=0x7f02008d;
		public static final int ssdk_auth_title_back=0x7f02009c;
		public static final int ssdk_back_arr=0x7f02009d;
		public static final int ssdk_logo=0x7f02009e;
		public static final int ssdk_oks_classic_alipay=0x7f02009f;
		public static final int ssdk_oks_classic_bluetooth=0x7f0200a0;
		public static final int ssdk_oks_classic_check_checked=0x7f0200a1;
		public static final int ssdk_oks_classic_check_default=0x7f0200a2;
		public static final int ssdk_oks_classic_douban=0x7f0200a3;
		public static final int ssdk_oks_classic_dropbox=0x7f0200a4;
		public static final int ssdk_oks_classic_email=0x7f0200a5;
		public static final int ssdk_oks_classic_evernote=0x7f0200a6;
		public static final int ssdk_oks_classic_facebook=0x7f0200a7;
		public static final int ssdk_oks_classic_facebookmessenger=0x7f0200a8;
		public static final int ssdk_oks_classic_flickr=0x7f0200a9;
		public static final int ssdk_oks_classic_foursquare=0x7f0200aa;
		public static final int ssdk_oks_classic_googleplus=0x7f0200ab;
		public static final int ssdk_oks_classic_instagram=0x7f0200ac;
		public static final int ssdk_oks_classic_instapaper=0x7f0200ad;
		public static final int ssdk_oks_classic_kaixin=0x7f0200ae;
		public static final int ssdk_oks_classic_kakaostory=0x7f0200af;
		public static final int ssdk_oks_classic_kakaotalk=0x7f0200b0;
		public static final int ssdk_oks_classic_laiwang=0x7f0200b1;
		public static final int ssdk_oks_classic_laiwangmoments=0x7f0200b2;
		public static final int ssdk_oks_classic_line=0x7f0200b3;
		public static final int ssdk_oks_classic_linkedin=0x7f0200b4;
		public static final int ssdk_oks_classic_mingdao=0x7f0200b5;
		public static final int ssdk_oks_classic_pinterest=0x7f0200b6;
		public static final int ssdk_oks_classic_platform_cell_back=0x7f0200b7;
		public static final int ssdk_oks_classic_platfrom_cell_back_nor=0x7f0200d8;
		public static final int ssdk_oks_classic_platfrom_cell_back_sel=0x7f0200d9;
		public static final int ssdk_oks_classic_pocket=0x7f0200b9;
		public static final int ssdk_oks_classic_progressbar=0x7f0200ba;
		public static final int ssdk_oks_classic_qq=0x7f0200bb;
		public static final int ssdk_oks_classic_qzone=0x7f0200bc;
		public static final int ssdk_oks_classic_renren=0x7f0200bd;
		public static final int ssdk_oks_classic_shortmessage=0x7f0200be;
		public static final int ssdk_oks_classic_sinaweibo=0x7f0200bf;
		public static final int ssdk_oks_classic_tencentweibo=0x7f0200c0;
		public static final int ssdk_oks_classic_tumblr=0x7f0200c1;
		public static final int ssdk_oks_classic_twitter=0x7f0200c2;
		public static final int ssdk_oks_classic_vkontakte=0x7f0200c3;
		public static final int ssdk_oks_classic_wechat=0x7f0200c4;
		public static final int ssdk_oks_classic_wechatfavorite=0x7f0200c5;
		public static final int ssdk_oks_classic_wechatmoments=0x7f0200c6;
		public static final int ssdk_oks_classic_whatsapp=0x7f0200c7;
		public static final int ssdk_oks_classic_yixin=0x7f0200c8;
		public static final int ssdk_oks_classic_yixinmoments=0x7f0200c9;
		public static final int ssdk_oks_classic_youdao=0x7f0200ca;
		public static final int ssdk_oks_ptr_ptr=0x7f0200cb;
		public static final int ssdk_title_div=0x7f0200cf;
		public static final int weibo_login=0x7f0200d3;
		public static final int weixin_login=0x7f0200d4;
		public static final int weixin_pressed=0x7f0200d5;
	}
	public static final class id {
		public static final int account_shared_qq=0x7f0f00aa;
		public static final int account_shared_wechat=0x7f0f00ab;
		public static final int account_shared_wechat_circle=0x7f0f00ac;
		public static final int account_shared_xinlang=0x7f0f00a9;
		public static final int btn_cancel=0x7f0f00c5;
		public static final int pop_layout=0x7f0f00c3;
		public static final int share_bt=0x7f0f0079;
		public static final int share_gr=0x7f0f00c4;
		public static final int share_icon=0x7f0f00c1;
		public static final int share_title=0x7f0f00c2;
	}
	public static final class layout {
		public static final int activity_share=0x7f04001e;
		public static final int more_popup_dialog=0x7f040032;
		public static final int share_item=0x7f040040;
		public static final int share_layout=0x7f040041;
	}
	public static final class mipmap {
		public static final int ic_launcher=0x7f030000;
	}
	public static final class string {
		public static final int app_name=0x7f0800aa;
		public static final int auth_cancel=0x7f0800ac;
		public static final int auth_complete=0x7f0800ad;
		public static final int auth_error=0x7f0800ae;
		public static final int ssdk_alipay=0x7f08004d;
		public static final int ssdk_alipay_client_inavailable=0x7f08004e;
		public static final int ssdk_baidutieba=0x7f0800db;
		public static final int ssdk_baidutieba_client_inavailable=0x7f0800dc;
		public static final int ssdk_bluetooth=0x7f08004f;
		public static final int ssdk_douban=0x7f080050;
		public static final int ssdk_dropbox=0x7f080051;
		public static final int ssdk_email=0x7f080052;
		public static final int ssdk_evernote=0x7f080053;
		public static final int ssdk_facebook=0x7f080054;
		public static final int ssdk_facebookmessenger=0x7f080055;
		public static final int ssdk_facebookmessenger_client_inavailable=0x7f080056;
		public static final int ssdk_flickr=0x7f080057;
		public static final int ssdk_foursquare=0x7f080058;
		public static final int ssdk_google_plus_client_inavailable=0x7f080059;
		public static final int ssdk_googleplus=0x7f08005a;
		public static final int ssdk_instagram=0x7f08005b;
		public static final int ssdk_instagram_client_inavailable=0x7f08005c;
		public static final int ssdk_instapager_email_or_password_incorrect=0x7f08005d;
		public static final int ssdk_instapager_login_html=0x7f0800dd;
		public static final int ssdk_instapaper=0x7f08005e;
		public static final int ssdk_instapaper_email=0x7f08005f;
		public static final int ssdk_instapaper_login=0x7f080060;
		public static final int ssdk_instapaper_logining=0x7f080061;
		public static final int ssdk_instapaper_pwd=0x7f080062;
		public static final int ssdk_kaixin=0x7f080063;
		public static final int ssdk_kakaostory=0x7f080064;
		public static final int ssdk_kakaostory_client_inavailable=0x7f080065;
		public static final int ssdk_kakaotalk=0x7f080066;
		public static final int ssdk_kakaotalk_client_inavailable=0x7f080067;
		public static final int ssdk_laiwang=0x7f080068;
		public static final int ssdk_laiwang_client_inavailable=0x7f080069;
		public static final int ssdk_laiwangmoments=0x7f08006a;
		public static final int ssdk_line=0x7f08006b;
		public static final int ssdk_line_client_inavailable=0x7f08006c;
		public static final int ssdk_linkedin=0x7f08006d;
		public static final int ssdk_mingdao=0x7f08006e;
		public static final int ssdk_mingdao_share_content=0x7f08006f;
		public static final int ssdk_neteasemicroblog=0x7f080070;
		public static final int ssdk_oks_cancel=0x7f080071;
		public static final int ssdk_oks_confirm=0x7f080072;
		public static final int ssdk_oks_contacts=0x7f080073;
		public static final int ssdk_oks_multi_share=0x7f080074;
		public static final int ssdk_oks_pull_to_refresh=0x7f080075;
		public static final int ssdk_oks_refreshing=0x7f080076;
		public static final int ssdk_oks_release_to_refresh=0x7f080077;
		public static final int ssdk_oks_share=0x7f080078;
		public static final int ssdk_oks_share_canceled=0x7f080079;
		public static final int ssdk_oks_share_completed=0x7f08007a;
		public static final int ssdk_oks_share_failed=0x7f08007b;
		public static final int ssdk_oks_sharing=0x7f08007c;
		public static final int ssdk_pinterest=0x7f08007d;
		public static final int ssdk_pinterest_client_inavailable=0x7f08007e;
		public static final int ssdk_pocket=0x7f08007f;
		public static final int ssdk_qq=0x7f080080;
		public static final int ssdk_qq_client_inavailable=0x7f080081;
		public static final int ssdk_qzone=0x7f080082;
		public static final int ssdk_renren=0x7f080083;
		public static final int ssdk_share_to_baidutieba=0x7f0800de;
		public static final int ssdk_share_to_mingdao=0x7f080084;
		public static final int ssdk_share_to_qq=0x7f080085;
		public static final int ssdk_share_to_qzone=0x7f080086;
		public static final int ssdk_share_to_qzone_default=0x7f080087;
		public static final int ssdk_shortmessage=0x7f080088;
		public static final int ssdk_sinaweibo=0x7f080089;
		public static final int ssdk_sohumicroblog=0x7f08008a;
		public static final int ssdk_sohusuishenkan=0x7f08008b;
		public static final int ssdk_tencentweibo=0x7f08008c;
		public static final int ssdk_tumblr=0x7f08008d;
		public static final int ssdk_twitter=0x7f08008e;
		public static final int ssdk_use_login_button=0x7f08008f;
		public static final int ssdk_vkontakte=0x7f080090;
		public static final int ssdk_website=0x7f080091;
		public static final int ssdk_wechat=0x7f080092;
		public static final int ssdk_wechat_client_inavailable=0x7f080093;
		public static final int ssdk_wechatfavorite=0x7f080094;
		public static final int ssdk_wechatmoments=0x7f080095;
		public static final int ssdk_weibo_oauth_regiseter=0x7f080096;
		public static final int ssdk_weibo_upload_content=0x7f080097;
		public static final int ssdk_whatsapp=0x7f080098;
		public static final int ssdk_whatsapp_client_inavailable=0x7f080099;
		public static final int ssdk_yixin=0x7f08009a;
		public static final int ssdk_yixin_client_inavailable=0x7f08009b;
		public static final int ssdk_yixinmoments=0x7f08009c;
		public static final int ssdk_youdao=0x7f08009d;
	}
	public static final class style {
		public static final int AnimBottom=0x7f0b0093;
		public static final int PopupAnimation=0x7f0b00c7;
	}
}
