// Stand-in for the walker framework's CaptchaResult.
package com.walker.web;

import lombok.Data;

@Data
public class CaptchaResult {

	private String uuid;
	private String code;
}
