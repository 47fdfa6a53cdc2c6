; Stand-in: the function's LLVM IR from the compiler
