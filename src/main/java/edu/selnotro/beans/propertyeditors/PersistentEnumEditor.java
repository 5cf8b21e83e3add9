/*
 * Converts form text to and from PersistentEnum values for the subclass given at construction, so
 * data binding can fill enum-typed properties. getAsText writes the enum code, or an empty string
 * for null. setAsText takes the integer path when the type is a PersistentIntegerEnum subtype and
 * the string path otherwise, and both paths resolve through PersistentEnum.fromEnumCode.
 */
package edu.selnotro.beans.propertyeditors;

import edu.selnotro.hibernate.PersistentEnum;
import edu.selnotro.hibernate.PersistentIntegerEnum;

import java.beans.PropertyEditorSupport;

import org.springframework.util.StringUtils;

/**
 * PersistentEnum 属性编辑器.
 * 如果一个属性的属性类型为PersistentEnum或PersistentIntegerEnum的子类型，使用{@link edu.selnotro.beans.propertyeditors.PersistentEnumEditor}作为它的属性编辑器。
 * 文本为空时值为 null; 对于 PersistentIntegerEnum 子类型, 文本不是整数时值也为 null.
 */
public class PersistentEnumEditor extends PropertyEditorSupport {

	/**
	 * @param type PersistentEnum子类
	 */
	public PersistentEnumEditor(Class<? extends PersistentEnum> type) {
		this.type = type;
	}
	
	private Class<? extends PersistentEnum> type;
	
	@Override
	public String getAsText() {
		PersistentEnum value = (PersistentEnum) getValue();
		return value == null ? "" : value.getEnumCode().toString();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void setAsText(String text) throws IllegalArgumentException {
		if (!StringUtils.hasText(text)) {
			setValue(null);
		} else {
			// Integer-coded enums need the text parsed first: "3" becomes code 3, while "abc"
			// fails parsing and sets null instead of throwing.
			if(PersistentIntegerEnum.class.isAssignableFrom(type)) {
				Integer id = null;
				try {
					id = Integer.parseInt(text);
				} catch (Exception e) {
					setValue(null);
					return;
				}
				if(id == null) {
					setValue(null);
					return;
				}
				setValue(PersistentEnum.fromEnumCode((Class<PersistentEnum<Integer>>)type, id));
			}else{
				setValue(PersistentEnum.fromEnumCode((Class<PersistentEnum<?>>)type, text));
			}
		}
	}

}
