/*
 * Keeps one shared map from string key to object, so any code can register an instance once and
 * later fetch it by the same key.
 */
package selbedor.parent.singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 单例集合器：按字符串键登记和取出单例
 */
public class SingletonManager {

	private static Map<String, Object> services = new HashMap<String, Object>();

	private SingletonManager() {
	}

	/**
	 * 登记单例,同一键再次登记时替换
	 */
	public static void registerService(String key, Object instance) {
		services.put(key, instance);
	}

	/**
	 * 取出单例,未登记时返回null
	 */
	public static Object getService(String key) {
		return services.get(key);
	}
}
