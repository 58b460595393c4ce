package services;

/** User code: the handler of the chain named "*", listed in its response flow only. */
public class GlobalHandler extends TagHandler {
}
