/*
 * Declares pass-through hooks for processing an Item under a shared Context, some also taking a
 * node or Option; each returns a value of the same type as its last parameter, so an override can
 * replace, wrap or keep that value.
 */
package app.core.engine.model.processing;

import java.util.List;

import app.core.engine.model.Box;
import app.core.engine.model.Context;
import app.core.engine.model.Item;
import app.core.engine.model.Option;
import app.core.engine.model.nodes.EntryNode;
import app.core.engine.model.nodes.FlagNode;
import app.core.engine.model.nodes.KeyNode;
import app.core.engine.model.nodes.MarkNode;
import app.core.engine.model.nodes.ProcessorNode;

/**
 * Base processor whose hooks all return their last argument unchanged;
 * subclasses override only the hooks they need.
 */
public abstract class Processor {
        /**
         * Returning the given box as is, even when null, means a subclass that skips this hook
         * leaves key resolution unchanged.
         */
        public Box<?> resolveBox(Context context, KeyNode key, Item item, Box<?> box) {
            return box;
        }
        
        public Box<?> resolveEntry(Context context, EntryNode entry, Item item, Box<?> box) {
            return box;
        }
        
        /**
         * The same list object is returned, so an override that mutates it changes the caller's
         * list.
         */
        public List<Item> collectItems(Context context, Item item, List<Item> list) {
            return list;
        }
        
        public Box<?> resolveFlag(Context context, FlagNode flag, Item item, Box<?> box) {
            return box;
        }
        
        public Box<?> resolveOption(Context context, Option option, Item item, Box<?> box) {
            return box;
        }
        
        public Box<?> resolveValue(Context context, Item item, Box<?> box) {
            return box;
        }
        
        /**
         * Unlike the box hooks, this works on a Key and takes no node argument.
         */
        public Key resolveKey(Context context, Item item, Key key) {
            return key;
        }
        
        public List<Item> filterItems(Context context, Item item, List<Item> list) {
            return list;
        }

        public Box<?> resolveProcessor(Context context, ProcessorNode processor, Item item, Box<?> box) {
            return box;
        }

        public Box<?> resolveMark(Context context, MarkNode mark, Item item, Box<?> box) {
            return box;
        }

        /**
         * Same arguments as resolveOption but a separate hook, so overrides can treat alternatives
         * apart from options.
         */
        public Box<?> resolveAlternative(Context context, Option option, Item item, Box<?> box) {
            return box;
        }
}
