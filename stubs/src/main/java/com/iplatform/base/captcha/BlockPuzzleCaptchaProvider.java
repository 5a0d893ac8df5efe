// Stand-in for the platform's jigsaw captcha: draws a background, cuts a block at a random x and checks the slid x.
package com.iplatform.base.captcha;

import com.walker.cache.CacheProvider;
import com.walker.web.CaptchaResult;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * 滑块拼图验证码（替身）：x 由调用方写入缓存 captcha_codes:uuid，校验时允许几个像素的误差
 */
public class BlockPuzzleCaptchaProvider {

	private static final int WIDTH = 310;
	private static final int HEIGHT = 155;
	private static final int BLOCK = 50;
	private static final int TOLERANCE = 4;

	private final Random random = new Random();
	private final CacheProvider<String> cacheProvider;

	public BlockPuzzleCaptchaProvider(CacheProvider<String> cacheProvider) {
		this.cacheProvider = cacheProvider;
	}

	public CaptchaResult generateCaptcha(Object param) {
		int x = BLOCK + random.nextInt(WIDTH - 2 * BLOCK);
		int y = random.nextInt(HEIGHT - BLOCK);
		BufferedImage source = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = source.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		for (int i = 0; i < 20; i++) {
			g.setColor(new Color(random.nextInt(0xFFFFFF)));
			g.fillOval(random.nextInt(WIDTH), random.nextInt(HEIGHT), 20 + random.nextInt(60), 20 + random.nextInt(60));
		}
		BufferedImage block = new BufferedImage(BLOCK, BLOCK, BufferedImage.TYPE_INT_RGB);
		block.createGraphics().drawImage(source, -x, -y, null);
		g.setColor(new Color(0, 0, 0, 140));
		g.fillRect(x, y, BLOCK, BLOCK);
		g.dispose();

		JigsawResult result = new JigsawResult();
		result.setX(x);
		result.setY(y);
		result.setImageBlockBase64(toBase64(block));
		result.setImageSourceBase64(toBase64(source));
		return result;
	}

	public boolean validateCaptcha(CaptchaResult captchaResult) {
		String x = cacheProvider.getCacheData("captcha_codes:" + captchaResult.getUuid());
		if (x == null || captchaResult.getCode() == null) {
			return false;
		}
		try {
			return Math.abs(Double.parseDouble(captchaResult.getCode()) - Integer.parseInt(x)) <= TOLERANCE;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static String toBase64(BufferedImage image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
