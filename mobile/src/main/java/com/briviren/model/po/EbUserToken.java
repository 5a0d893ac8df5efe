/*
 * One eb_user_token row linking a user id to a third-party token of a given type.
 */
package com.briviren.model.po;

import lombok.Data;

@Data
public class EbUserToken {

	private Long uid;
	private String token;
	private Integer type;
}
