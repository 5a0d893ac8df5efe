// Stand-in for the platform's S_user_core: only the columns of table s_user_core that this project uses.
package com.iplatform.model.po;

import java.io.Serializable;

import lombok.Data;

@Data
public class S_user_core implements Serializable {

	private Long id;
	private String user_name;
	private String nick_name;
	private String password;
	private String avatar;
	private Long create_time;
	private String wx_open_id;
	private String wx_union_id;
	private int is_wechat_public;
	private int is_wechat_routine;
	private int is_wechat_ios;
	private int is_wechat_android;
}
