// Stand-in.
package appeng.api.networking.security;

public interface IActionSource {}
