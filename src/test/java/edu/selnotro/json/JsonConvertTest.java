/*
 * Tests JsonConvert, which fills beans from JSON text. It covers nested beans, typed lists, long
 * and Date scalars, quoted numbers, nulls, unknown keys, and the Response envelope with typed
 * entities.
 */
package edu.selnotro.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.List;

import org.junit.Test;

@SuppressWarnings("deprecation")
public class JsonConvertTest {

    public static class Item {
        private String name;
        private int count;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
    }

    public static class Order {
        private long id;
        private Date created;
        private Item main;
        private List<Item> items;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public Date getCreated() { return created; }
        public void setCreated(Date created) { this.created = created; }
        public Item getMain() { return main; }
        public void setMain(Item main) { this.main = main; }
        public List<Item> getItems() { return items; }
        public void setItems(List<Item> items) { this.items = items; }
    }

    @Test
    public void convertsNestedBeansListsAndScalars() throws Exception {
        // 12345678901 exceeds the int range, so it must be read as a long. The unknown key must be
        // ignored. A count given as the string "3" must become the int 3.
        Order order = JsonConvert.convert("{\"id\":12345678901,\"created\":1000,\"unknown\":1,"
                + "\"main\":{\"name\":null,\"count\":\"3\"},"
                + "\"items\":[{\"name\":\"b\",\"count\":1},{\"name\":\"c\",\"count\":2}]}", Order.class);
        assertEquals(12345678901L, order.getId());
        // created is expected to be in seconds: 1000 becomes Date(1000000 ms), that is 1000 ×
        // 1000.
        assertEquals(new Date(1000000L), order.getCreated());
        // A JSON null leaves name null.
        assertNull(order.getMain().getName());
        assertEquals(3, order.getMain().getCount());
        // Each list element is expected to be read as an Item, since getName and getCount are
        // called on it.
        assertEquals(2, order.getItems().size());
        assertEquals("c", order.getItems().get(1).getName());
        assertEquals(2, order.getItems().get(1).getCount());
    }

    @Test
    public void convertsResponseEnvelope() throws Exception {
        // Item.class gives the entity type for the entities array. The empty error string stays
        // empty rather than turning into null.
        ResponseEntity<Item> response = JsonConvert.convertResponseEntity("{\"errno\":0,\"error\":\"\","
                + "\"entities\":[{\"name\":\"x\",\"count\":1},{\"name\":\"y\",\"count\":2}]}", Item.class);
        assertEquals(0, response.getErrno());
        assertEquals("", response.getError());
        assertEquals(2, response.getEntities().size());
        assertEquals("x", response.getEntities().get(0).getName());
        assertEquals(2, response.getEntities().get(1).getCount());
    }
}
