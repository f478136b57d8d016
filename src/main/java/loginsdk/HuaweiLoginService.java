package loginsdk;

/**
 * 华为登录服务 (see LoginChannel).
 */
public interface HuaweiLoginService extends LoginChannel {
}
