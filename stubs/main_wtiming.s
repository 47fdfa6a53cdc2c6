# Stand-in: the program's assembly with timing code
