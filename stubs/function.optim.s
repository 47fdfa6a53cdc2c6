# Stand-in: the function's optimised assembly
