/*
 * Merchant detail view joining EbMerchant address, contact and qualification fields with
 * EbMerchantInfo service settings; isSelf becomes a Boolean.
 */
package com.briviren.model.vo;

import lombok.Data;

@Data
public class MerchantDetailVo {

	private Long id;
	private String name;
	private String addressDetail;
	private Long createTime;
	private Boolean isSelf;
	private String intro;
	private String city;
	private String province;
	private String district;
	private String latitude;
	private String longitude;
	private String phone;
	private String realName;
	private String qualificationPicture;
	private Integer serviceType;
	private String serviceLink;
	private String servicePhone;
}
