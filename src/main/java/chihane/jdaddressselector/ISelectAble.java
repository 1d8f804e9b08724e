package chihane.jdaddressselector;

/**
 * An entry that the Selector can list: its shown name, its id (passed on as the next level's preId) and a free argument.
 */
public interface ISelectAble {
    String getName();

    long getId();

    Object getArg();
}
