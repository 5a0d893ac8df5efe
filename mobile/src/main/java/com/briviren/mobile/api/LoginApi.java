/*
 * Serves the mobile login endpoints: the login config, phone plus password, phone plus SMS code,
 * WeChat official-account and mini-program authorization, binding a phone after WeChat
 * authorization, and sending SMS codes behind a jigsaw puzzle check. A WeChat login first trades
 * the client code through WechatEngine for an openid. If a user token for that openid exists, the
 * user is logged in at once through doCreateWechatLoginData. If not, a RegisterThirdUserRequest is
 * cached under the MD5 of the openid, and that key is returned with type "register". The client
 * then calls wechatRegisterBindingPhone with the key; it binds an existing phone account or
 * registers a new one, then logs in through SecuritySpi.
 */
package com.briviren.mobile.api;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.iplatform.base.PlatformRuntimeException;
import com.iplatform.base.SecuritySpi;
import com.iplatform.base.captcha.BlockPuzzleCaptchaProvider;
import com.iplatform.base.captcha.JigsawResult;
import com.iplatform.base.exception.LoginException;
import com.iplatform.base.pojo.CaptchaParam;
import com.iplatform.base.pojo.RequestLogin;
import com.iplatform.model.po.S_user_core;
import com.briviren.merchant.Constants;
import com.briviren.mobile.util.VoUtils;
import com.briviren.mobile.BaseApi;
import com.briviren.mobile.pojo.LoginParam;
import com.briviren.mobile.pojo.SmsCodeParam;
import com.briviren.mobile.pojo.WechatLoginRequest;
import com.briviren.mobile.support.WechatEngine;
import com.briviren.mobile.util.LoginUtils;
import com.briviren.mobile.util.WechatUtils;
import com.briviren.model.po.EbUser;
import com.briviren.model.po.EbUserToken;
import com.briviren.model.request.RegisterThirdUserRequest;
import com.briviren.model.vo.LoginConfigVo;
import com.briviren.model.vo.LoginInfoVo;
import com.briviren.model.vo.WechatMiniAuthorizeVo;
import com.briviren.model.wechat.WeChatAuthorizeLoginUserInfoVo;
import com.briviren.model.wechat.WeChatOauthToken;
import com.briviren.model.wechat.WechatBindingPhoneRequest;
import com.walker.cache.CacheProvider;
import com.walker.infrastructure.utils.JsonUtils;
import com.walker.infrastructure.utils.MD5;
import com.walker.infrastructure.utils.NumberGenerator;
import com.walker.infrastructure.utils.PhoneNumberUtils;
import com.walker.infrastructure.utils.StringUtils;
import com.walker.web.CaptchaResult;
import com.walker.web.ResponseValue;
import com.walker.web.log.BusinessType;
import com.walker.web.log.OperateUser;
import com.walker.web.util.IdUtils;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户相关 登陆、注册、验证码等
 * 统一接口前缀：/front/login
 */
@RestController
@RequestMapping("/front/login")
public class LoginApi extends BaseApi {

    /**
     * All four collaborators are set once by the constructor. The puzzle provider creates and
     * checks jigsaw captchas, the string cache holds the puzzle x position, SecuritySpi performs
     * every login, and WechatEngine makes the WeChat code exchanges.
     */
    private BlockPuzzleCaptchaProvider blockPuzzleCaptchaProvider;
    private CacheProvider<String> captchaCacheProvider;
    private SecuritySpi securitySpi;
    private WechatEngine wechatEngine;

    @Autowired
    public LoginApi(BlockPuzzleCaptchaProvider blockPuzzleCaptchaProvider,
                    CacheProvider<String> captchaCacheProvider,
                    SecuritySpi securitySpi,
                    WechatEngine wechatEngine
    ) {
        this.blockPuzzleCaptchaProvider = blockPuzzleCaptchaProvider;
        this.captchaCacheProvider = captchaCacheProvider;
        this.securitySpi = securitySpi;
        this.wechatEngine = wechatEngine;
    }

    /**
     * 移动端登录配置
     */
    @RequestMapping(value = "/config", method = RequestMethod.GET)
    public ResponseValue getLoginConfig() {
        LoginConfigVo loginConfigVo = new LoginConfigVo();
        // The CDN prefix and the configured logo path are joined with no separator added, so the
        // configured value has to fit the prefix.
        loginConfigVo.setLogo(getCdnUrl() + getArgumentVariable("mobile_login_logo").getStringValue());
        return ResponseValue.success(loginConfigVo);
    }

    /**
     * 微信登录账号注册
     * 通过请求的type类型进行判断微信登录类型
     * 公众号：手机号+验证码
     * 微信小程序：获取code、encryptedData、iv，进行解密获取绑定的手机号
     * 其他：暂未实现，代码不会走到这里
     */
    @RequestMapping(value = "/wechat/register/binding/phone", method = RequestMethod.POST)
    public ResponseValue wechatRegisterBindingPhone(@RequestBody WechatBindingPhoneRequest request) {
        if (request == null) {
            return ResponseValue.error("参数错误");
        }

        logger.debug(request.toString());

        if (StringUtils.isEmpty(request.getKey())) {
            return ResponseValue.error("微信参数为空：key");
        }

        String type = request.getType();
        if (StringUtils.isEmpty(type)) {
            return ResponseValue.error("未找到请求类型：type");
        }

        // Any type other than these four throws UnsupportedOperationException rather than
        // returning an error response.
        if (!type.equals("wechat") && !type.equals("routine") && !type.equals("iosWx") && !type.equals("androidWx")) {
            throw new UnsupportedOperationException("其他（微信）登录代码未实现，代码不会走到这里");
        }

        //region 校验

        if (type.equals("wechat") || type.equals("iosWx") || type.equals("androidWx")) {
            // The wechat, iosWx and androidWx types take the phone from the request and must prove
            // it with the SMS code saved under the given uuid.
            if (StringUtils.isEmpty(request.getPhone())) {
                return ResponseValue.error("手机号不存在");
            }
            if (StringUtils.isEmpty(request.getCaptcha()) || StringUtils.isEmpty(request.getUuid())) {
                return ResponseValue.error("验证码不能为空");
            }
            if (!validateSmsCode(request.getPhone(), request.getCaptcha(), request.getUuid())) {
                return ResponseValue.error("验证码错误或已过期");
            }
        } else {
            // The routine type gets no phone from the client; the phone is decrypted from
            // encryptedData with the session key that the code exchange returns.
            if (StringUtils.isEmpty(request.getCode())) {
                return ResponseValue.error("小程序获取手机号code不能为空");
            }
            if (StringUtils.isEmpty(request.getEncryptedData())) {
                return ResponseValue.error("请认证微信账号：获取手机号码失败");
            }
            if (StringUtils.isEmpty(request.getIv())) {
                return ResponseValue.error("小程序获取手机号加密算法的初始向量不能为空");
            }

            // The mini-program appId is read from configuration and passed to the decryption as
            // well.
            String routineAppId = getArgumentVariable("routine_appid").getStringValue();
            if (StringUtils.isEmpty(routineAppId)) {
                return ResponseValue.error("微信小程序appId未设置");
            }

            WechatMiniAuthorizeVo response = wechatEngine.getMiniAuthCode(request.getCode());
            logger.debug("请求微信登录小程序接口：{}", response);

            // An empty result means decryption failed, and that is reported as an error response,
            // not an exception.
            String decrypt = WechatUtils.decryptPhoneNumber(routineAppId, request.getEncryptedData(), response.getSessionKey(), request.getIv());
            if (StringUtils.isEmpty(decrypt)) {
                return ResponseValue.error("微信小程序获取手机号解密失败");
            }
            // The decrypted JSON must hold phoneNumber. It overwrites the request phone, so the
            // account lookup below uses the number WeChat supplied. Parse errors are wrapped in a
            // RuntimeException.
            try {
                ObjectNode objectNode = JsonUtils.jsonStringToObjectNode(decrypt);
                if (objectNode.has("phoneNumber")) {
                    String phone = objectNode.get("phoneNumber").textValue();
                    request.setPhone(phone);
                    logger.debug("解析到微信手机号：" + phone);
                } else {
                    logger.warn("没有解析到微信手机号，decrypt=" + decrypt);
                    return ResponseValue.error("没有解析到微信手机号，decrypt=" + decrypt);
                }
            } catch (Exception e) {
                throw new RuntimeException("解密数据转json对象错误:" + decrypt, e);
            }
        }

        // The key is the one that wechatPublicLogin or wechatRoutineLogin returned. A null entry
        // means it expired or was never saved.
        RegisterThirdUserRequest thirdUserRequest = getWechatOpenIdCache().get(request.getKey());
        if (thirdUserRequest == null) {
            return ResponseValue.error("用户缓存已过期，请清除缓存重新登录");
        }
        // The cached type must match the request, so a key saved by the "wechat" flow cannot be
        // redeemed with type "routine".
        if (!type.equals(thirdUserRequest.getType())) {
            return ResponseValue.error("用户的类型与缓存中的类型不符");
        }

        //endregion

        boolean isNew = true;
        String encryptPassword = null;

        // One token type, derived from the request type, is used both for the duplicate-token
        // check and for the new binding.
        int userTokenType = LoginUtils.getUserTokenType(request.getType());

        // If an account already exists for this phone, it gets the binding; otherwise a new user
        // is registered.
        S_user_core userCore = getUserService().queryLoginUserOnly(request.getPhone());
        // Each WeChat channel has its own flag on the user core, and a value of 1 rejects the
        // request. When the flag is not set, an existing token of the same type is also rejected.
        if (userCore != null) {
            // 该类型已绑定，则提示已经注册
            if (type.equals("wechat") && userCore.getIs_wechat_public() == 1) {
                return ResponseValue.error("该手机号已绑定微信公众号");
            } else if (type.equals("routine") && userCore.getIs_wechat_routine() == 1) {
                return ResponseValue.error("该手机号已绑定微信小程序");
            } else if (type.equals("androidWx") && userCore.getIs_wechat_android() == 1) {
                return ResponseValue.error("该手机号已绑定微信Android");
            } else if (type.equals("iosWx") && userCore.getIs_wechat_ios() == 1) {
                return ResponseValue.error("该手机号已绑定微信IOS");
            } else {
                // 已存在该类型的token，则直接返回
                EbUserToken userToken = getUserTokenService().queryToken(userCore.getId(), userTokenType);
                if (userToken != null) {
                    return ResponseValue.error("该手机号已被注册");
                }
            }
            // Only wechat and routine reach the binding of an existing user. wechat stores the
            // openid in wx_open_id and routine stores it in wx_union_id. iosWx and androidWx throw
            // here, after every check above has passed.
            if (type.equals("wechat")) {
                userCore.setWx_open_id(thirdUserRequest.getOpenId());
            } else if (type.equals("routine")) {
                userCore.setWx_union_id(thirdUserRequest.getOpenId());
            } else {
                throw new UnsupportedOperationException("其他类型绑定手机号，暂未实现，type = " + type);
            }
            // The bind flag is set before the update is saved with the spread pid and the token.
            // The user cache is then refreshed so the login below sees the bound record.
            LoginUtils.setupBindType(userCore, type);
            getUserRegisterService().execUpdateBindUser(userCore, thirdUserRequest.getSpreadPid(), userTokenType, thirdUserRequest.getOpenId());
            getUserCacheProvider().updateUser(userCore);

            // The stored password is taken as it is from the user core and handed to the login
            // request below.
            encryptPassword = userCore.getPassword();

            isNew = false;
            logger.debug("微信已有用户，绑定手机号成功");
        } else {
            // New users get their password from registerUser, which also creates a token of this
            // type for the openid.
            EbUser ebUser = registerUser(request.getPhone(), thirdUserRequest.getSpreadPid(), type, thirdUserRequest.getOpenId(), userTokenType);

            encryptPassword = ebUser.getPwd();

            logger.debug("微信新用户，绑定手机号成功");
        }

        try {
            // The login uses the phone as the username. A LoginException here becomes a
            // PlatformRuntimeException, while doCreateWechatLoginData turns the same failure into
            // an error response.
            RequestLogin requestLogin = LoginUtils.acquireRequestLoginByWechatPublic(request.getPhone(), encryptPassword);
            Map<String, Object> data = securitySpi.login(requestLogin);
            return ResponseValue.success(LoginUtils.acquireLoginInfoVo(data));
        } catch (LoginException ex) {
            logger.error("微信用户登录失败，openid = {}, key = {}", thirdUserRequest.getOpenId(), request.getKey());
            throw new PlatformRuntimeException("微信绑定，登录失败：" + ex.getMessage(), ex);
        }
    }

    /**
     * 微信小程序登录，对应微信授权类型: routine
     */
    @RequestMapping(value = "/wechat/routine", method = RequestMethod.POST)
    public ResponseValue wechatRoutineLogin(@RequestBody RegisterThirdUserRequest request) {
        if (request == null || StringUtils.isEmpty(request.getCode())) {
            return ResponseValue.error("微信小程序授权参数为空");
        }
        logger.debug("调用了微信（小程序）授权登录接口：{}", request);

        // The mini-program code exchange returns both the openid and the session key.
        WechatMiniAuthorizeVo response = wechatEngine.getMiniAuthCode(request.getCode());

        // A missing spread pid becomes 0, so the cached request always carries a non-null value.
        long spreadId = 0;
        if (request.getSpreadPid() != null)
            spreadId = request.getSpreadPid();

        //通过token获取用户
        EbUserToken userToken = getUserTokenService().queryUserToken(response.getOpenId(), Constants.USER_TOKEN_TYPE_ROUTINE);
        // A routine token for this openid means the account is already bound, so the user is
        // logged in without registering.
        if (userToken != null) {
            logger.debug("已存在token关联用户，直接登录(微信小程序)");
            return doCreateWechatLoginData(userToken.getUid());
        }

        LoginInfoVo vo = new LoginInfoVo();

        //region 用户缓存
        request.setSpreadPid(spreadId);
        // The incoming request is reused as the cache entry, completed with its type and the
        // openid.
        request.setType("routine");
        request.setOpenId(response.getOpenId());

        this.systemLogSuccess(null, OperateUser.Mobile, BusinessType.Insert, "微信小程序获取:getMiniAuthCode", response.toString(), response.getOpenId());

        // The key is derived only from the openid, so the same WeChat user always gets the same
        // key.
        String key = MD5.getMessageDigest(response.getOpenId().getBytes());
        getWechatOpenIdCache().save(key, request);
        // The "register" type tells the client to call the binding endpoint with this key.
        vo.setType("register");
        vo.setKey(key);
        //endregion

        return ResponseValue.success(vo);
    }

    /**
     * 微信登录授权，对应微信授权类型: wechat
     */
    @RequestMapping(value = "/wechat/public", method = RequestMethod.POST)
    public ResponseValue wechatPublicLogin(@RequestBody WechatLoginRequest request) {
        if (request == null || StringUtils.isEmpty(request.getCode())) {
            return ResponseValue.error("请求微信登录参数为空");
        }
        logger.debug("调用了微信授权登录接口：{}", request);

        long spreadId = 0;
        if (request.getSpreadPid() != null)
            spreadId = request.getSpreadPid();

        // The OAuth exchange gives the access token and openid that the token lookup and the
        // user-info call below need.
        WeChatOauthToken oauthToken = wechatEngine.getOauth2AccessToken(request.getCode());

        //通过token获取用户
        EbUserToken userToken = getUserTokenService().queryUserToken(oauthToken.getOpenid(), Constants.USER_TOKEN_TYPE_WECHAT);
        // An existing wechat-type token means the user is logged in directly.
        if (userToken != null) {
            logger.debug("已存在token关联用户，直接登录(公众号)");
            return doCreateWechatLoginData(userToken.getUid());
        }

        LoginInfoVo vo = new LoginInfoVo();

        //region 用户缓存
        WeChatAuthorizeLoginUserInfoVo userInfo = wechatEngine.getSnsUserInfo(oauthToken.getAccess_token(), oauthToken.getOpenid());

        // The cached openid comes from the user-info response, while the cache key is hashed from
        // the OAuth token's openid.
        RegisterThirdUserRequest thirdUserRequest = new RegisterThirdUserRequest();
        thirdUserRequest.setOpenId(userInfo.getOpenid());
        thirdUserRequest.setType("wechat");
        thirdUserRequest.setSpreadPid(spreadId);
        thirdUserRequest.setCode(request.getCode());

        this.systemLogSuccess(null, OperateUser.Mobile, BusinessType.Insert, "微信获取:snsUserInfo", oauthToken.toString(), userInfo.toString());

        String key = MD5.getMessageDigest(oauthToken.getOpenid().getBytes());
        getWechatOpenIdCache().save(key, thirdUserRequest);
        vo.setType("register");
        vo.setKey(key);
        //endregion

        return ResponseValue.success(vo);
    }

    /**
     * Loads the user by id and logs in with the stored user name and password. A LoginException is
     * returned as an error response, not thrown.
     */
    private ResponseValue doCreateWechatLoginData(long userId) {
        S_user_core userCore = getUser(userId);
        RequestLogin requestLogin = LoginUtils.acquireRequestLoginByWechatPublic(userCore.getUser_name(), userCore.getPassword());
        try {
            Map<String, Object> data = securitySpi.login(requestLogin);
            return ResponseValue.success(LoginUtils.acquireLoginInfoVo(data));
        } catch (LoginException e) {
            return ResponseValue.error(e.getMessage());
        }
    }

    @RequestMapping(value = "/token/is/exist", method = RequestMethod.POST)
    public ResponseValue tokenIsExist() {

        // The response is always a success; its payload is true only when a current user can be
        // resolved.
        if (this.getCurrentUser() == null) {
            return ResponseValue.success(false);
        } else {
            return ResponseValue.success(true);
        }
    }

    /**
     * 手机号密码登录
     */
    @RequestMapping(value = "/mobile/password", method = RequestMethod.POST)
    public ResponseValue phonePasswordLogin(@RequestBody LoginParam loginParam) {

        // Phone and password are both required, and the phone must pass the cell-number check
        // before any login is tried.
        if (loginParam == null || StringUtils.isEmpty(loginParam.getPassword()) || StringUtils.isEmpty(loginParam.getPhone())) {
            return ResponseValue.error("请输入登录信息");
        }
        if (!PhoneNumberUtils.isCellPhoneNumber(loginParam.getPhone())) {
            return ResponseValue.error("手机号格式错误");
        }

        logger.debug(loginParam.getPhone());

        // The login parameters are turned into a password-type request for SecuritySpi.
        RequestLogin requestLogin = LoginUtils.acquireRequestLoginByPassword(loginParam);
        try {
            Map<String, Object> data = securitySpi.login(requestLogin);
            return ResponseValue.success(LoginUtils.acquireLoginInfoVo(data));
        } catch (LoginException e) {
            return ResponseValue.error(e.getMessage());
        }
    }

    /**
     * 手机号验证码登录
     */
    @RequestMapping(value = "/mobile/captcha", method = RequestMethod.POST)
    public ResponseValue phoneCaptchaLogin(@RequestBody LoginParam loginParam) {

        // The uuid, the SMS code and the phone are all required; the uuid selects which sent code
        // is checked.
        if (loginParam == null || StringUtils.isEmpty(loginParam.getUuid()) || StringUtils.isEmpty(loginParam.getCaptcha()) || StringUtils.isEmpty(loginParam.getPhone())) {
            return ResponseValue.error("请输入登录信息");
        }
        if (!PhoneNumberUtils.isCellPhoneNumber(loginParam.getPhone())) {
            return ResponseValue.error("手机号格式错误");
        }

        logger.debug(loginParam.toString());

        RequestLogin requestLogin = LoginUtils.acquireRequestLoginByCaptcha(loginParam);
        try {
            Map<String, Object> data = securitySpi.login(requestLogin);
            return ResponseValue.success(LoginUtils.acquireLoginInfoVo(data));
        } catch (LoginException e) {
            //用户手机号不存在 是否允许手机登录注册
            if (e.isUserPhoneNotExist()) {
                // Automatic sign-up needs all three: the phone is unknown, SecuritySpi allows
                // mobile registration, and the platform register switch is on.
                if (securitySpi.isAllowMobileLoginRegister()) {
                    //校验平台是否开放注册
                    if (!getArgumentVariable("security.account.register").getBooleanValue()) {
                        return ResponseValue.error("平台已关闭注册功能");
                    }

                    logger.debug("用户手机号不存在，可以直接注册：" + requestLogin.getUsername());

                    // The user is registered with no WeChat binding (null type and token, token
                    // type 0). The same login request is then tried once more, and a second
                    // failure is thrown as a RuntimeException.
                    registerUser(requestLogin.getUsername(), loginParam.getSpreadPid(), null, null, 0);
                    try {
                        Map<String, Object> data = securitySpi.login(requestLogin);
                        return ResponseValue.success(LoginUtils.acquireLoginInfoVo(data));
                    } catch (LoginException ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    return ResponseValue.error("手机号不存在");
                }
            } else {
                return ResponseValue.error(e.getMessage());
            }
        }
    }

    /**
     * 手机号码注册
     * 微信公众号 wechat
     * 小程序 routine
     */
    private EbUser registerUser(String phone, Long spreadUid, String bindType, String bindToken, int bindUserTokenType) {

        //默认头像
        String defaultAvatar = getArgumentVariable("h5_avatar").getStringValue();
        // The CDN prefix is added only when a default avatar is configured, so an empty setting
        // stays empty.
        if (StringUtils.isNotEmpty(defaultAvatar)) {
            defaultAvatar = getCdnUrl() + defaultAvatar;
        }
        // The initial password comes from configuration, and every user created here starts with
        // it.
        String defaultPassEncrypt = getArgumentVariable("security.password.init").getStringValue();

        S_user_core userCore = LoginUtils.acquireMobileRegisterUserCore(phone, defaultPassEncrypt, defaultAvatar);
        //生成用户ID
        userCore.setId(NumberGenerator.getLongSequenceNumber());
        // Any bind token is written to wx_open_id, for routine registrations as well, while
        // binding an existing user stores the routine openid in wx_union_id.
        userCore.setWx_open_id(bindToken);

        LoginUtils.setupBindType(userCore, bindType);

        EbUser ebUser = LoginUtils.acquireMobileRegisterEbUser(phone, userCore, defaultAvatar);
        // A non-null spread uid is stored with the creation time. The WeChat flows pass 0, not
        // null, so they take this branch and get spread uid 0 with a spread time set.
        if (spreadUid != null) {
            ebUser.setSpreadUid(spreadUid);
            ebUser.setSpreadTime(userCore.getCreate_time());
            logger.warn("需要后续添加处理分销的绑定关系，暂未实现！");
        } else {
            ebUser.setSpreadUid(0L);
        }

        EbUserToken userToken = null;
        // A user token is created only for a non-empty bind token, so phone-code registration
        // creates none.
        if (StringUtils.isNotEmpty(bindToken)) {
            userToken = VoUtils.acquireEbUserToken(bindUserTokenType, userCore.getId(), bindToken);
        }
        // The user core, the user and the optional token are inserted together; both caches are
        // filled only after this call.
        getUserRegisterService().execInsertMobileUserRegister(userCore, ebUser, null, userToken);

        getUserCacheProvider().putUser(userCore);
        this.getUserRegCache().save(ebUser);

        return ebUser;
    }

    /**
     * 发送短信验证码
     */
    @RequestMapping("/send/code")
    public ResponseValue sendSmsCode(@RequestBody SmsCodeParam param) {

        if (param == null || StringUtils.isEmpty(param.getPhone())) {
            return ResponseValue.error("请输入手机号");
        }

        logger.debug(param.toString());

        // The uuid and x come from a puzzle that was already solved, and are checked again here
        // before any SMS is sent.
        if (StringUtils.isEmpty(param.getUuid()) || StringUtils.isEmpty(param.getX())) {
            return ResponseValue.error("参数错误");
        }

        // The uuid and the slider x are wrapped in a CaptchaResult for the puzzle provider to
        // check.
        CaptchaResult captchaResult = new CaptchaResult();
        captchaResult.setUuid(param.getUuid());
        captchaResult.setCode(param.getX());
        boolean success = blockPuzzleCaptchaProvider.validateCaptcha(captchaResult);
        logger.debug("发送短信验证结果 = " + success);
        if (!success) {
            return ResponseValue.error("验证失败，无法发送短信");
        }

        // Any failure while sending is logged, and its message is returned as an error response.
        try {
            Map<String, Object> data = sendSmsCodeValidation(param.getPhone());
            return ResponseValue.success(data);
        } catch (Exception ex) {
            logger.error("发送短信验证码错误：" + ex.getMessage(), ex);
            return ResponseValue.error(ex.getMessage());
        }
    }

    /**
     * 拼图 手机验证码 校验
     */
    @RequestMapping("/captcha/jigsaw/mobile_validate")
    public ResponseValue validateJigsawMobileCaptcha(@RequestBody CaptchaParam param) {
        // Both the token and the slider x are required before the puzzle is checked.
        if (param == null || StringUtils.isEmpty(param.getToken()) || StringUtils.isEmpty(param.getX())) {
            return ResponseValue.error("未接收到验证输入信息!");
        }
        logger.debug(param.toString());

        // The client's token plays the part of the uuid.
        CaptchaResult captchaResult = new CaptchaResult();
        captchaResult.setUuid(param.getToken());
        captchaResult.setCode(param.getX());

        Map<String, String> data = new HashMap<String, String>(4);
        boolean success = blockPuzzleCaptchaProvider.validateCaptcha(captchaResult);
        if (!success) {
            // A failed check is still a success response; the client must read verify, where "-1"
            // means it failed.
            data.put("verify", "-1");

            return ResponseValue.success(data);
        }

        //region 验证成功

        data.put("verify", "1");
        // On success, x and the token are echoed as x and uuid, the same two fields that
        // sendSmsCode requires.
        data.put("x", param.getX());
        data.put("uuid", param.getToken());

        return ResponseValue.success(data);

        //endregion
    }

    /**
     * 生成拼图验证码
     */
    @RequestMapping("/captcha/jigsaw/mobile")
    public ResponseValue generateJigsawMobileCaptcha(CaptchaParam param) {
        // A fresh uuid names this puzzle and is returned to the client.
        String uuid = IdUtils.simpleUUID();
        Map<String, Object> data = new HashMap<String, Object>(4);
        data.put("uuid", uuid);

        String verifyKey = "captcha_codes:" + uuid;

        // The puzzle is generated with a null argument; the request parameter is not used.
        JigsawResult captchaResult = (JigsawResult) blockPuzzleCaptchaProvider.generateCaptcha(null);

        // A null result or an x of 0 is treated as a failed generation.
        if (captchaResult == null || captchaResult.getX() == 0) {
            return ResponseValue.error("拼图验证码生成错误, null");
        }

        // The correct x is cached as a string under the uuid key with a timeout of 60 and is never
        // sent to the client.
        captchaCacheProvider.putCacheData(verifyKey, String.valueOf(captchaResult.getX()), 60L);
        logger.debug("写入拼图验证位置，x = {}", captchaResult.getX());

        // Only y and the two Base64 images are returned, so the client has to find x by dragging
        // the slider.
        data.put("y", captchaResult.getY());

        data.put("slider", captchaResult.getImageBlockBase64());
        data.put("bg", captchaResult.getImageSourceBase64());

        return ResponseValue.success(data);
    }
}
