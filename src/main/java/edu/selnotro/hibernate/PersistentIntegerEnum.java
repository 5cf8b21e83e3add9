/*
 * Fixes the code type of PersistentEnum to Integer for integer-coded constants.
 */
package edu.selnotro.hibernate;

/**
 * 以整数为编码的持久化枚举.
 */
public abstract class PersistentIntegerEnum extends PersistentEnum<Integer> {

	protected PersistentIntegerEnum(Integer enumCode) {
		super(enumCode);
	}
}
