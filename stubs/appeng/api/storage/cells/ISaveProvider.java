// Stand-in.
package appeng.api.storage.cells;

public interface ISaveProvider { void saveChanges(); }
