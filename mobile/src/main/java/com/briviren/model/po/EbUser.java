/*
 * Shop-side user row that shares its id with s_user_core; Serializable, and stored by
 * RedisUserRegCache.
 */
package com.briviren.model.po;

import java.io.Serializable;

import lombok.Data;

@Data
public class EbUser implements Serializable {

	private Long id;
	private String pwd;
	private String nickname;
	private String phone;
	private String avatar;
	private Long spreadUid;
	private Long spreadTime;
	private String birthday;
	private String city;
	private String province;
	private Integer sex;
	private Integer experience;
	private Integer integral;
	private Integer level;
}
