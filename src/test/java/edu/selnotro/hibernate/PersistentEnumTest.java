/*
 * Tests two adapters built on PersistentEnum.fromEnumCode. The property editor turns request text
 * into a constant. The Gson adapter writes a constant as its bare code and reads either a bare
 * code or an object with a code field. Level and Gender are sample subclasses, one for each code
 * type.
 */
package edu.selnotro.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import edu.selnotro.beans.propertyeditors.PersistentEnumEditor;
import edu.selnotro.json.adapter.PersistentEnumSerializerDeserializer;

public class PersistentEnumTest {

	/**
	 * The constants are public static final fields, so fromEnumCode can find them by reflection.
	 * The private constructor means no other instances exist.
	 */
	public static class Level extends PersistentIntegerEnum {
		public static final Level LOW = new Level(1);
		public static final Level HIGH = new Level(2);

		private Level(Integer code) {
			super(code);
		}
	}

	public static class Gender extends PersistentStringEnum {
		public static final Gender MALE = new Gender("M");
		public static final Gender FEMALE = new Gender("F");

		private Gender(String code) {
			super(code);
		}
	}

	public static class Person {
		Level level;
		Gender gender;
	}

	@Test
	public void editorConvertsTextAndConstants() {
		PersistentEnumEditor editor = new PersistentEnumEditor(Level.class);
		// The text 2 is parsed to the Integer code and looked up, which returns the very same
		// instance.
		editor.setAsText("2");
		assertSame(Level.HIGH, editor.getValue());
		assertEquals("2", editor.getAsText());
		// Empty text and non-numeric text both leave the value null rather than throwing.
		editor.setAsText("");
		assertNull(editor.getValue());
		editor.setAsText("abc");
		assertNull(editor.getValue());

		editor = new PersistentEnumEditor(Gender.class);
		editor.setAsText("M");
		assertSame(Gender.MALE, editor.getValue());
	}

	@Test
	public void gsonWritesAndReadsCodes() {
		Gson gson = new GsonBuilder()
				.registerTypeHierarchyAdapter(PersistentEnum.class, PersistentEnumSerializerDeserializer.INSTANCE)
				.create();
		Person person = new Person();
		person.level = Level.HIGH;
		person.gender = Gender.FEMALE;
		String json = gson.toJson(person);
		assertEquals("{\"level\":2,\"gender\":\"F\"}", json);

		Person back = gson.fromJson(json, Person.class);
		assertSame(Level.HIGH, back.level);
		assertSame(Gender.FEMALE, back.gender);

		// Reading also accepts an object whose code field holds the code.
		back = gson.fromJson("{\"level\":{\"code\":1},\"gender\":{\"code\":\"M\"}}", Person.class);
		assertSame(Level.LOW, back.level);
		assertSame(Gender.MALE, back.gender);

		// A code with no matching constant reads as null.
		back = gson.fromJson("{\"level\":9,\"gender\":\"X\"}", Person.class);
		assertNull(back.level);
		assertNull(back.gender);
	}
}
