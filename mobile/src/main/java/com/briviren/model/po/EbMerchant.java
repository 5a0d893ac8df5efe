/*
 * Merchant row with display images, type and category ids, address with coordinates kept as
 * strings, contact, qualification picture and star level; isSelf is an Integer here, while
 * MerchantDetailVo and MerchantIndexVo hold it as a Boolean.
 */
package com.briviren.model.po;

import lombok.Data;

@Data
public class EbMerchant {

	private Long id;
	private String name;
	private String coverImage;
	private String rectangleLogo;
	private Integer typeId;
	private Integer categoryId;
	private String addressDetail;
	private Long createTime;
	private Integer isSelf;
	private String intro;
	private String city;
	private String province;
	private String district;
	private String latitude;
	private String longitude;
	private String phone;
	private String realName;
	private String qualificationPicture;
	private Integer starLevel;
	private String backImage;
	private String avatar;
}
