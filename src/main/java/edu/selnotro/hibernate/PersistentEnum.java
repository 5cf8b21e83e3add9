package edu.selnotro.hibernate;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 持久化枚举: 每个常量是其子类的一个 public static 字段, 持有一个编码.
 * 
 * @param <K> 编码类型
 */
public abstract class PersistentEnum<K extends Serializable> {

	private final K enumCode;

	protected PersistentEnum(K enumCode) {
		this.enumCode = enumCode;
	}

	public K getEnumCode() {
		return enumCode;
	}

	/**
	 * 在 type 的 public static 字段中查找编码等于 code 的常量, 没有时返回 null.
	 * 读取静态字段会初始化该类, 所以无需注册.
	 */
	public static <E extends PersistentEnum<?>> E fromEnumCode(Class<E> type, Serializable code) {
		for (Field field : type.getFields()) {
			// Field.get(null) reads only static fields; on an instance field it would throw
			// NullPointerException.
			if (!Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			Object value;
			try {
				value = field.get(null);
			} catch (IllegalAccessException e) {
				continue;
			}
			// isInstance skips public static fields of other types. Codes compare by equals, so
			// Integer 2 never matches Long 2L.
			if (type.isInstance(value) && ((PersistentEnum<?>) value).getEnumCode().equals(code)) {
				return type.cast(value);
			}
		}
		return null;
	}
}
