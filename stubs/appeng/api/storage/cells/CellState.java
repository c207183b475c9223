// Stand-in.
package appeng.api.storage.cells;

/**
 * Lacks the ABSENT state that AE2's CellState has.
 */
public enum CellState { EMPTY, NOT_EMPTY, TYPES_FULL, FULL }
