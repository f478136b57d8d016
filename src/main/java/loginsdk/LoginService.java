package loginsdk;

/**
 * 微信登录服务 (see LoginChannel).
 */
public interface LoginService extends LoginChannel {
}
