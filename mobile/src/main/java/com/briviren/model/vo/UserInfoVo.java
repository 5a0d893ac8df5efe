/*
 * Profile view in which every field also exists on EbUser with the same name and type.
 */
package com.briviren.model.vo;

import lombok.Data;

@Data
public class UserInfoVo {

	private Long id;
	private String avatar;
	private String nickname;
	private String phone;
	private String birthday;
	private String city;
	private String province;
	private Integer sex;
}
