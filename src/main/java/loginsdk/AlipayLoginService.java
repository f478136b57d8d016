package loginsdk;

/**
 * 支付宝登录服务 (see LoginChannel).
 */
public interface AlipayLoginService extends LoginChannel {
}
