// Stand-in for the platform's CaptchaParam.
package com.iplatform.base.pojo;

import lombok.Data;

@Data
public class CaptchaParam {

	private String token;
	private String x;
}
