/*
 * User centre data: id, experience, integral, level, nickname, phone and avatar, all also present
 * on EbUser.
 */
package com.briviren.model.vo;

import lombok.Data;

@Data
public class UserCenterVo {

	private Long id;
	private Integer experience;
	private Integer integral;
	private Integer level;
	private String nickname;
	private String phone;
	private String avatar;
}
