/*
 * Static converters copy fields from persistence objects (merchants, carts, orders, coupons,
 * products, users, uploaded files) into the response and view objects sent to the mobile client.
 * No method keeps state: each one builds a new object or fills one the caller passes in. Image and
 * file paths are made absolute by prefixing a caller-supplied cdnUrl, in some methods only when
 * the path is non-empty and in others always. Numeric flags such as paid and isSelf become
 * booleans by comparison with 1.
 */
package com.briviren.mobile.util;

import com.briviren.model.po.EbCart;
import com.briviren.model.po.EbCouponUser;
import com.briviren.model.po.EbMerchant;
import com.briviren.model.po.EbMerchantInfo;
import com.briviren.model.po.EbOrder;
import com.briviren.model.po.EbProduct;
import com.briviren.model.po.EbUser;
import com.briviren.model.po.EbUserToken;
import com.briviren.model.response.CartInfoResponse;
import com.briviren.model.response.CouponUserOrderResponse;
import com.briviren.model.response.IndexMerchantResponse;
import com.briviren.model.response.OrderFrontDetailResponse;
import com.briviren.model.vo.FileResultVo;
import com.briviren.model.vo.MerchantDetailVo;
import com.briviren.model.vo.MerchantIndexVo;
import com.briviren.model.vo.MerchantServiceInfoVo;
import com.briviren.model.vo.OrderFrontVo;
import com.briviren.model.vo.ProMerchantProductVo;
import com.briviren.model.vo.ProductCommonVo;
import com.briviren.model.vo.ProductMerchantVo;
import com.briviren.model.vo.UserCenterVo;
import com.briviren.model.vo.UserInfoVo;
import com.walker.file.FileInfo;
import com.walker.infrastructure.utils.DateUtils;
import com.walker.infrastructure.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * value object 数据工具类
 */
public class VoUtils {

	public static final List<IndexMerchantResponse> acquireIndexMerchantResponse(List<EbMerchant> merchantList) {
		// Whatever StringUtils.isEmptyList treats as empty yields a new, modifiable empty list, so
		// both branches return a list and never null.
		if (StringUtils.isEmptyList(merchantList)) {
			return new ArrayList<>(1);
		}
		// The output keeps the input's size and order, and each element is a fresh response
		// object.
		List<IndexMerchantResponse> data = new ArrayList<>(merchantList.size());
		IndexMerchantResponse response = null;
		for (EbMerchant merchant : merchantList) {
			response = new IndexMerchantResponse();
			response.setId(merchant.getId());
			response.setName(merchant.getName());
			response.setCoverImage(merchant.getCoverImage());
			response.setRectangleLogo(merchant.getRectangleLogo());
			response.setTypeId(merchant.getTypeId());
			response.setCategoryId(merchant.getCategoryId());
			data.add(response);
		}
		return data;
	}

	public static final CartInfoResponse acquireCartInfoResponse(EbCart cart) {
		CartInfoResponse vo = new CartInfoResponse();
		vo.setId(cart.getId());
		vo.setCartNum(cart.getCartNum());
		vo.setProductId(cart.getProductId());
		// String.valueOf turns a null object into the text "null" rather than null, so the
		// response field is always a String.
		vo.setProductAttrUnique(String.valueOf(cart.getProductAttrUnique()));
		return vo;
	}


	public static final OrderFrontDetailResponse acquireOrderFrontDetailResponse(EbOrder order) {
		OrderFrontDetailResponse vo = new OrderFrontDetailResponse();
		vo.setOrderNo(order.getOrderNo());
		vo.setId(order.getId());
		vo.setMerId(order.getMerId());
		vo.setCreateTime(order.getCreateTime());
		// paid becomes true only when it equals 1, so 0 or 2 both give false; paid must be
		// non-null because intValue() is called on it.
		vo.setPaid(order.getPaid().intValue()==1);
		vo.setCouponPrice(order.getCouponPrice());
		vo.setIntegralPrice(order.getIntegralPrice());
		vo.setPayPostage(order.getPayPostage());
		vo.setPayPrice(order.getPayPrice());
		vo.setPayTime(order.getPayTime());
		vo.setPayType(order.getPayType());
		vo.setProTotalPrice(order.getProTotalPrice());
		vo.setStatus(order.getStatus());
		vo.setTotalNum(order.getTotalNum());
		vo.setTotalPostage(order.getTotalPostage());
		vo.setTotalPrice(order.getTotalPrice());
		vo.setType(order.getType());
		vo.setUid(order.getUid());
		vo.setUseIntegral(order.getUseIntegral());
		return vo;
	}

	

	public static final CouponUserOrderResponse acquireCouponUserOrder(EbCouponUser couponUser) {
		CouponUserOrderResponse vo = new CouponUserOrderResponse();
		vo.setId(couponUser.getId());
		vo.setCouponId(couponUser.getCouponId());
		vo.setCategory(couponUser.getCategory());
		vo.setMoney(couponUser.getMoney());
		vo.setMinPrice(couponUser.getMinPrice());
		vo.setMerId(couponUser.getMerId());
		vo.setName(couponUser.getName());
		
		// Integer division by 1000000 drops the last six digits before formatting, e.g. 123456789
		// / 1000000 = 123; useTime is copied without that step.
		vo.setStartTime(DateUtils.toShowDate(couponUser.getStartTime()/1000000L));
		vo.setEndTime(DateUtils.toShowDate(couponUser.getEndTime()/1000000L));
		vo.setUseTime(couponUser.getUseTime());
		return vo;
	}

	
	/**
	 * A shorter order view than acquireOrderFrontDetailResponse: it adds cancelStatus and leaves
	 * out createTime, payType, type, uid, totalPostage and integral usage.
	 */
	public static final OrderFrontVo acquireOrderFrontVo(EbOrder order) {
		OrderFrontVo vo = new OrderFrontVo();
		vo.setId(order.getId());
		vo.setOrderNo(order.getOrderNo());
		vo.setMerId(order.getMerId());
		vo.setCancelStatus(order.getCancelStatus());
		vo.setCouponPrice(order.getCouponPrice());
		vo.setIntegralPrice(order.getIntegralPrice());
		vo.setPaid(order.getPaid().intValue()==1);
		vo.setPayPostage(order.getPayPostage());
		vo.setPayPrice(order.getPayPrice());
		vo.setPayTime(order.getPayTime());
		vo.setProTotalPrice(order.getProTotalPrice());
		vo.setStatus(order.getStatus());
		vo.setTotalNum(order.getTotalNum());
		vo.setTotalPrice(order.getTotalPrice());
		return vo;
	}

	
	public static final ProductCommonVo acquireProductCommonVo(EbProduct product, String cdnUrl) {
		ProductCommonVo vo = new ProductCommonVo();
		vo.setId(product.getId());
		// The image is prefixed without an emptiness check, unlike acquireProMerchantProductVo, so
		// an empty image yields the bare cdnUrl.
		vo.setImage(cdnUrl + product.getImage());
		vo.setName(product.getName());
		vo.setStock(product.getStock());
		vo.setSales(product.getSales());
		vo.setFicti(product.getFicti());
		vo.setUnitName(product.getUnitName());
		vo.setPrice(product.getPrice());
		vo.setOtPrice(product.getOtPrice());
		return vo;
	}

	
	/**
	 * 合并商家信息
	 */
	public static final void combineMerchantInfo(MerchantDetailVo detailVo, EbMerchantInfo info) {
		// Only the three service fields of detailVo are overwritten, so this can run after
		// acquireMerchantDetailVo without losing what that method set.
		detailVo.setServiceType(info.getServiceType());
		detailVo.setServiceLink(info.getServiceLink());
		detailVo.setServicePhone(info.getServicePhone());
	}

	
	/**
	 * Service contact fields stay unset here until combineMerchantInfo fills them; isSelf is true
	 * only when the stored value is 1.
	 */
	public static final MerchantDetailVo acquireMerchantDetailVo(EbMerchant merchant) {
		MerchantDetailVo vo = new MerchantDetailVo();
		vo.setId(merchant.getId());
		vo.setAddressDetail(merchant.getAddressDetail());
		vo.setCreateTime(merchant.getCreateTime());
		vo.setIsSelf(merchant.getIsSelf().intValue()==1);
		vo.setIntro(merchant.getIntro());
		vo.setName(merchant.getName());
		vo.setCity(merchant.getCity());
		vo.setProvince(merchant.getProvince());
		vo.setDistrict(merchant.getDistrict());
		vo.setLatitude(merchant.getLatitude());
		vo.setLongitude(merchant.getLongitude());
		vo.setPhone(merchant.getPhone());
		vo.setRealName(merchant.getRealName());
		vo.setQualificationPicture(merchant.getQualificationPicture());
		return vo;
	}

	
	public static final MerchantIndexVo acquireMerchantIndexVo(EbMerchant merchant, String cdnUrl) {
		MerchantIndexVo vo = new MerchantIndexVo();
		vo.setId(merchant.getId());
		vo.setName(merchant.getName());
		vo.setStarLevel(merchant.getStarLevel());
		vo.setCategoryId(merchant.getCategoryId());
		vo.setTypeId(merchant.getTypeId());
		vo.setIsSelf(merchant.getIsSelf().intValue()==1);
		// The method takes no user argument, so isCollect always starts false and any other value
		// has to be set by the caller.
		vo.setIsCollect(false);
		// Images are prefixed only when present, so a merchant without one leaves the field unset
		// instead of holding the bare cdnUrl.
		if (StringUtils.isNotEmpty(merchant.getBackImage())) {
			vo.setBackImage(cdnUrl + merchant.getBackImage());
		}
		if (StringUtils.isNotEmpty(merchant.getAvatar())) {
			vo.setAvatar(cdnUrl + merchant.getAvatar());
		}
		return vo;
	}

	
	/**
	 * Copies the same three service fields as combineMerchantInfo, but into a new standalone
	 * object.
	 */
	public static final MerchantServiceInfoVo acquireMerchantServiceInfoVo(EbMerchantInfo info) {
		MerchantServiceInfoVo vo = new MerchantServiceInfoVo();
		vo.setServiceType(info.getServiceType());
		vo.setServiceLink(info.getServiceLink());
		vo.setServicePhone(info.getServicePhone());
		return vo;
	}

	
	public static final ProMerchantProductVo acquireProMerchantProductVo(EbProduct product, String cdnUrl) {
		ProMerchantProductVo vo = new ProMerchantProductVo();
		vo.setId(product.getId());
		vo.setName(product.getName());
		vo.setFicti(product.getFicti());
		vo.setPrice(product.getPrice());
		vo.setSales(product.getSales());
		// Unlike acquireProductCommonVo, an empty image leaves the field unset rather than holding
		// the bare cdnUrl.
		if (StringUtils.isNotEmpty(product.getImage())) {
			vo.setImage(cdnUrl + product.getImage());
		}
		return vo;
	}

	
	public static final ProductMerchantVo acquireProductMerchantVo(EbMerchant merchant, String cdnUrl) {
		ProductMerchantVo vo = new ProductMerchantVo();
		
		vo.setName(merchant.getName());
		vo.setTypeId(merchant.getTypeId());
		vo.setStarLevel(merchant.getStarLevel());
		// The numeric isSelf flag becomes a boolean through setSelf and is true only for 1; the
		// avatar gets the cdnUrl prefix only when non-empty.
		vo.setSelf(merchant.getIsSelf().intValue()==1);
		if (StringUtils.isNotEmpty(merchant.getAvatar())) {
			vo.setAvatar(cdnUrl + merchant.getAvatar());
		}
		return vo;
	}

	
	public static final FileResultVo acquireFileResultVo(FileInfo fileInfo, String type, String cdnUrl) {
		FileResultVo vo = new FileResultVo();
		// type comes from the caller, not from fileInfo, the extension goes into extName, and the
		// url is always prefixed with cdnUrl.
		vo.setFileName(fileInfo.getFileName());
		vo.setExtName(fileInfo.getFileExt());
		vo.setFileSize(fileInfo.getFileSize());
		vo.setType(type);
		vo.setUrl(cdnUrl + fileInfo.getUrl());
		return vo;
	}


	public static final UserInfoVo acquireUserInfoVo(EbUser user, String cdnUrl) {
		UserInfoVo vo = new UserInfoVo();
		// Profile fields such as sex, birthday and location are copied as stored, with no
		// formatting.
		vo.setId(user.getId());
		
		// The avatar is left empty when the user has none, as in copyUserCenterInfo below.
		if (StringUtils.isNotEmpty(user.getAvatar())) {
			vo.setAvatar(cdnUrl + user.getAvatar());
		}
		
		vo.setNickname(user.getNickname());
		vo.setPhone(user.getPhone());
		vo.setBirthday(user.getBirthday());
		vo.setCity(user.getCity());
		vo.setProvince(user.getProvince());
		vo.setSex(user.getSex());
		return vo;
	}

	
	public static final void copyUserCenterInfo(EbUser ebUser, UserCenterVo vo, String cdnUrl) {
		// Fills a caller-supplied UserCenterVo in place rather than returning one, so fields the
		// caller set before are kept. When the user has no avatar, vo's existing avatar is left
		// untouched.
		vo.setId(ebUser.getId());
		vo.setExperience(ebUser.getExperience());
		vo.setIntegral(ebUser.getIntegral());
		vo.setLevel(ebUser.getLevel());
		vo.setNickname(ebUser.getNickname());
		vo.setPhone(ebUser.getPhone());
		if (StringUtils.isNotEmpty(ebUser.getAvatar())) {
			vo.setAvatar(cdnUrl + ebUser.getAvatar());
		}
	}
	

	/**
	 * Sets the same nine fields as acquireProductCommonVo, including the image prefix with no
	 * emptiness check, so both produce equal views for the same input.
	 */
	public static final ProductCommonVo transferTo(EbProduct product, String cdnUrl) {
		ProductCommonVo vo = new ProductCommonVo();
		vo.setId(product.getId());
		vo.setName(product.getName());
		vo.setFicti(product.getFicti());
		vo.setImage(cdnUrl + product.getImage());
		vo.setPrice(product.getPrice());
		vo.setOtPrice(product.getOtPrice());
		vo.setUnitName(product.getUnitName());
		vo.setStock(product.getStock());
		vo.setSales(product.getSales());
		return vo;
	}

	public static final EbUserToken acquireEbUserToken(int type, long uid, String token) {
		// Builds a token object from the three given values only; no other field of EbUserToken is
		// set here.
		EbUserToken userToken = new EbUserToken();
		userToken.setType(type);
		userToken.setUid(uid);
		userToken.setToken(token);
		return userToken;
	}

}
