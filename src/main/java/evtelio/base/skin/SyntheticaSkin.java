/*
 * Empty package-private marker interface that several skins in this package implement.
 */
package evtelio.base.skin;

@SuppressWarnings("restriction")
interface SyntheticaSkin {
	
}
