package loginsdk;

/**
 * QQ登录服务 (see LoginChannel).
 */
public interface QqLoginService extends LoginChannel {
}
