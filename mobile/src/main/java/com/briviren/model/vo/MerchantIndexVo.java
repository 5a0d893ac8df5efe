/*
 * Merchant card for the shop index, with isSelf and isCollect as Booleans.
 */
package com.briviren.model.vo;

import lombok.Data;

@Data
public class MerchantIndexVo {

	private Long id;
	private String name;
	private Integer starLevel;
	private Integer categoryId;
	private Integer typeId;
	private Boolean isSelf;
	private Boolean isCollect;
	private String backImage;
	private String avatar;
}
