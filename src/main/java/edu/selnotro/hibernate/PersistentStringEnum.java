/*
 * Fixes the code type of PersistentEnum to String for text-coded constants.
 */
package edu.selnotro.hibernate;

/**
 * 以字符串为编码的持久化枚举.
 */
public abstract class PersistentStringEnum extends PersistentEnum<String> {

	protected PersistentStringEnum(String enumCode) {
		super(enumCode);
	}
}
