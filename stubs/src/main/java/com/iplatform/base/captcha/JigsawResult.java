// Stand-in for the platform's JigsawResult: a drawn jigsaw puzzle.
package com.iplatform.base.captcha;

import com.walker.web.CaptchaResult;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class JigsawResult extends CaptchaResult {

	private int x;
	private int y;
	private String imageBlockBase64;
	private String imageSourceBase64;
}
